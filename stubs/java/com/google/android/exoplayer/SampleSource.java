// Stand-in for ExoPlayer r1 (com.google.android.exoplayer): not the library, only what the app uses.
package com.google.android.exoplayer;

import java.io.IOException;

/** Source of media data read by a {@link TrackRenderer}. */
public interface SampleSource {

    /** Opens the source; blocks until the first byte can be read. */
    void prepare() throws IOException;

    /** Reads the next piece of data; returns the number of bytes read, or -1 at the end. */
    int readData() throws IOException;

    /** Closes the source. May be called from any thread, more than once. */
    void release();
}
