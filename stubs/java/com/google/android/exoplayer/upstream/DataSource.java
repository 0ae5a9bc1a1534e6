// Stand-in for ExoPlayer r1 (com.google.android.exoplayer): not the library, only what the app uses.
package com.google.android.exoplayer.upstream;

import java.io.IOException;

/** Source of bytes: opened once, read until the end, closed. */
public interface DataSource {

    /** Opens the source; returns its length in bytes, or -1 when it is unknown (live streams). */
    long open(DataSpec dataSpec) throws IOException;

    /** Reads up to length bytes; returns the number read, or -1 at the end of the source. */
    int read(byte[] buffer, int offset, int length) throws IOException;

    /** Closes the source. May be called from any thread, and when it is not open. */
    void close() throws IOException;
}
