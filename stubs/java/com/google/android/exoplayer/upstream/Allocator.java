// Stand-in for ExoPlayer r1 (com.google.android.exoplayer): not the library, only what the app uses.
package com.google.android.exoplayer.upstream;

/** Hands out the buffers media data is read into. */
public interface Allocator {

    /** Returns a new buffer of the allocator's segment size. */
    byte[] allocate();
}
