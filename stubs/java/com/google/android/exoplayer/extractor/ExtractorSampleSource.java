// Stand-in for ExoPlayer r1 (com.google.android.exoplayer): not the library, only what the app uses.
package com.google.android.exoplayer.extractor;

import android.net.Uri;

import com.google.android.exoplayer.SampleSource;
import com.google.android.exoplayer.upstream.Allocator;
import com.google.android.exoplayer.upstream.DataSource;
import com.google.android.exoplayer.upstream.DataSpec;

import java.io.IOException;

/**
 * Sample source reading the media at a URI through a data source, one allocator segment at a
 * time. The stand-in does not demultiplex or buffer ahead: the bytes go straight to the renderer,
 * so requestedBufferSize is not used.
 */
public final class ExtractorSampleSource implements SampleSource {

    private final Uri uri;
    private final DataSource dataSource;
    private final Allocator allocator;
    private byte[] segment;

    public ExtractorSampleSource(Uri uri, DataSource dataSource, Allocator allocator, int requestedBufferSize) {
        this.uri = uri;
        this.dataSource = dataSource;
        this.allocator = allocator;
    }

    @Override
    public void prepare() throws IOException {
        segment = allocator.allocate();
        dataSource.open(new DataSpec(uri));
    }

    @Override
    public int readData() throws IOException {
        return dataSource.read(segment, 0, segment.length);
    }

    @Override
    public void release() {
        try {
            dataSource.close();
        } catch (IOException ignored) {
            // Nothing left to release.
        }
    }
}
