// Stand-in for ExoPlayer r1 (com.google.android.exoplayer): not the library, only what the app uses.
package com.google.android.exoplayer;

import java.io.IOException;

/**
 * One track handed to {@link ExoPlayer#prepare}. The player's worker thread opens it, asks it to
 * consume data while playing, and closes it when playback ends.
 */
public abstract class TrackRenderer {

    /** Opens the track's source; blocks until it can be read. */
    protected abstract void open() throws IOException;

    /** Consumes the next piece of data; returns the number of bytes, or -1 at the end. */
    protected abstract int consume() throws IOException;

    /** Releases the source. May be called from any thread, more than once. */
    protected abstract void close();
}
