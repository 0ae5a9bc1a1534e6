// Stand-in for ExoPlayer r1 (com.google.android.exoplayer): not the library, only what the app uses.
package com.google.android.exoplayer.upstream;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Data source for http and https URIs, read through HttpURLConnection with the given user
 * agent. The listener may be null.
 */
public final class DefaultUriDataSource implements DataSource {

    private static final int CONNECT_TIMEOUT_MILLIS = 8000;
    private static final int READ_TIMEOUT_MILLIS = 8000;

    private final TransferListener listener;
    private final String userAgent;

    private volatile HttpURLConnection connection;
    private volatile InputStream input;

    /**
     * This stub ignores the context. ExoPlayer's DefaultUriDataSource needs it to read asset and
     * content URIs.
     */
    public DefaultUriDataSource(Context context, TransferListener listener, String userAgent) {
        this.listener = listener;
        this.userAgent = userAgent;
    }

    @Override
    public long open(DataSpec dataSpec) throws IOException {
        String scheme = dataSpec.uri.getScheme();
        // Only http and https are read here, and any other scheme throws. The library's
        // DefaultUriDataSource also opens file, asset and content URIs.
        if (!"http".equalsIgnoreCase(scheme) && !"https".equalsIgnoreCase(scheme)) {
            throw new IOException("Unsupported URI: " + dataSpec.uri);
        }
        HttpURLConnection c = (HttpURLConnection) new URL(dataSpec.uri.toString()).openConnection();
        c.setConnectTimeout(CONNECT_TIMEOUT_MILLIS);
        c.setReadTimeout(READ_TIMEOUT_MILLIS);
        c.setInstanceFollowRedirects(true);
        if (userAgent != null) {
            c.setRequestProperty("User-Agent", userAgent);
        }
        connection = c;
        try {
            int code = c.getResponseCode();
            if (code < 200 || code > 299) {
                throw new IOException("HTTP " + code + " for " + dataSpec.uri);
            }
            input = c.getInputStream();
        } catch (IOException e) {
            close();
            throw e;
        }
        if (listener != null) {
            listener.onTransferStart();
        }
        return c.getContentLength();
    }

    @Override
    public int read(byte[] buffer, int offset, int length) throws IOException {
        InputStream in = input;
        if (in == null) {
            throw new IOException("Data source is not open");
        }
        int n = in.read(buffer, offset, length);
        if (n > 0 && listener != null) {
            listener.onBytesTransferred(n);
        }
        return n;
    }

    @Override
    public void close() {
        HttpURLConnection c = connection;
        boolean wasOpen = input != null;
        connection = null;
        input = null;
        if (c != null) {
            // Closes the socket as well, so a read blocked on another thread ends.
            c.disconnect();
        }
        if (wasOpen && listener != null) {
            listener.onTransferEnd();
        }
    }
}
