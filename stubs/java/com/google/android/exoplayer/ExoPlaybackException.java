// Stand-in for ExoPlayer r1 (com.google.android.exoplayer): not the library, only what the app uses.
package com.google.android.exoplayer;

/**
 * Error reported through {@link ExoPlayer.Listener#onPlayerError}. The failure that stopped
 * playback (for example an UnknownHostException) stays reachable through getCause().
 */
public class ExoPlaybackException extends Exception {

    public ExoPlaybackException(String message) {
        super(message);
    }

    public ExoPlaybackException(Throwable cause) {
        super(cause);
    }
}
