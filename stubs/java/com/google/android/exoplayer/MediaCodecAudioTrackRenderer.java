// Stand-in for ExoPlayer r1 (com.google.android.exoplayer): not the library, only what the app uses.
package com.google.android.exoplayer;

import java.io.IOException;

/**
 * Audio track renderer. Decoding and output belong to the device: this stand-in reads the
 * encoded data from its source and discards it, so no sound is made.
 */
public class MediaCodecAudioTrackRenderer extends TrackRenderer {

    private final SampleSource source;

    public MediaCodecAudioTrackRenderer(SampleSource source) {
        this.source = source;
    }

    @Override
    protected void open() throws IOException {
        source.prepare();
    }

    @Override
    protected int consume() throws IOException {
        return source.readData();
    }

    @Override
    protected void close() {
        source.release();
    }
}
