// Stand-in for ExoPlayer r1 (com.google.android.exoplayer): not the library, only what the app uses.
package com.google.android.exoplayer;

/**
 * Player of the tracks handed to {@link #prepare}. Listener calls are delivered on the looper of
 * the thread that created the player.
 */
public interface ExoPlayer {

    /** Nothing prepared, or stopped. */
    int STATE_IDLE = 1;
    /** Opening the source. */
    int STATE_PREPARING = 2;
    /** Waiting for data. */
    int STATE_BUFFERING = 3;
    /** Data arrives: plays while playWhenReady is true. */
    int STATE_READY = 4;
    /** The source has ended. */
    int STATE_ENDED = 5;

    interface Listener {
        void onPlayerStateChanged(boolean playWhenReady, int playbackState);

        void onPlayWhenReadyCommitted();

        void onPlayerError(ExoPlaybackException error);
    }

    final class Factory {

        private Factory() {
        }

        /** @param rendererCount number of renderers that will be handed to prepare. */
        public static ExoPlayer newInstance(int rendererCount) {
            return new ExoPlayerImpl(rendererCount);
        }
    }

    void addListener(Listener listener);

    void prepare(TrackRenderer... renderers);

    void setPlayWhenReady(boolean playWhenReady);

    void stop();

    void release();
}
