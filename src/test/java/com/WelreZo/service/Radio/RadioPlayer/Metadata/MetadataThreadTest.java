/*
 * Starts MetadataThread on a URL and checks what it logs under the metadataFullString and
 * metadataString tags, and how it ends. One test uses the station's stream. The others use an
 * in-memory connection built by stream, which reports a chosen icy-metaint header, serves a fixed
 * body and records disconnect. run starts the thread, joins for up to 5000 ms and returns any
 * uncaught exception, so null means none was seen in that time.
 */
package com.WelreZo.service.Radio.RadioPlayer.Metadata;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.WelreZo.Host;
import com.WelreZo.data.Constants;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class MetadataThreadTest {

    private Host host;

    @Before
    public void setUp() throws Exception {
        Host.station();
        host = new Host();
    }

    @Test
    public void logsTheStreamTitleOfTheGivenStream() throws Exception {
        // Resolving ../stream/sd against the station URL drops its last path segment, giving the
        // stream under the station root.
        new MetadataThread(URI.create(Constants.STATION_URL).resolve("../stream/sd").toURL()).start();

        assertTrue(host.runUntil(() -> !ShadowLog.getLogsForTag("metadataString").isEmpty(), 15000));
        // The station sends UTF-8; the thread reads it in the host's default charset.
        String title = new String("Artista SD - Canción".getBytes(StandardCharsets.UTF_8));
        assertTrue(ShadowLog.getLogsForTag("metadataFullString").get(0).msg.contains("StreamTitle='" + title + "';"));
        // metadataString holds => followed by the title's length as decoded in the host charset.
        assertEquals("=>" + title.length(), ShadowLog.getLogsForTag("metadataString").get(0).msg);
    }

    /** A stream whose network hands over at most 100 bytes a call, as a socket does. */
    private static URL stream(String metaint, byte[] body, AtomicBoolean closed) throws Exception {
        // A URL with its own handler, so no network is used; getHeaderField answers only
        // icy-metaint.
        return new URL(null, "icy://radio", new URLStreamHandler() {
            @Override
            protected URLConnection openConnection(URL url) {
                return new HttpURLConnection(url) {
                    @Override public String getHeaderField(String name) { return "icy-metaint".equals(name) ? metaint : null; }
                    @Override public void connect() { }
                    @Override public void disconnect() { closed.set(true); }
                    @Override public boolean usingProxy() { return false; }
                    @Override public InputStream getInputStream() {
                        return new ByteArrayInputStream(body) {
                            // skip moves at most 100 bytes per call, so passing a 1000-byte audio
                            // block takes at least ten skip calls.
                            @Override public long skip(long n) { return super.skip(Math.min(n, 100)); }
                        };
                    }
                };
            }
        });
    }

    private static Throwable run(URL url) throws Exception {
        AtomicReference<Throwable> crash = new AtomicReference<>();
        MetadataThread thread = new MetadataThread(url);
        thread.setUncaughtExceptionHandler((t, e) -> crash.set(e));
        thread.start();
        thread.join(5000);
        return crash.get();
    }

    @Test
    public void titleFoundBehindAnAudioBlockThatArrivesInParts() throws Exception {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        // The body follows the ICY layout. First come 1000 audio bytes (the metaint), then one
        // length byte worth 2 × 16 = 32, then the 24-byte StreamTitle text padded with 8 zero
        // bytes to reach 32.
        body.write(new byte[1000]);
        body.write(2);
        body.write("StreamTitle='Ana - Luz';".getBytes(StandardCharsets.UTF_8));
        body.write(new byte[8]);
        AtomicBoolean closed = new AtomicBoolean();
        assertNull(run(stream("1000", body.toByteArray(), closed)));
        // =>9 is the length of the title text Ana - Luz. The connection must also have been
        // disconnected.
        assertEquals("=>9", ShadowLog.getLogsForTag("metadataString").get(0).msg);
        assertTrue(closed.get());
    }

    @Test
    public void streamWithoutMetaintEndsQuietlyAndClosed() throws Exception {
        AtomicBoolean closed = new AtomicBoolean();
        // With no icy-metaint header and an empty body, the thread must end without throwing and
        // still disconnect.
        assertNull(run(stream(null, new byte[0], closed)));
        assertTrue(closed.get());
    }
}
