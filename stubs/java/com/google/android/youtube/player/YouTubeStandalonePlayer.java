// Stand-in for the YouTube Android Player API (com.google.android.youtube.player): not the library, only what the app uses.
package com.google.android.youtube.player;

import android.app.Activity;
import android.content.Intent;

/**
 * Builds the intent that asks the video player to show a video, and reads the initialization
 * result back from the intent the player returns.
 */
public final class YouTubeStandalonePlayer {

    /** Action of the intent made by createVideoIntent. */
    public static final String ACTION_PLAY_VIDEO = "com.google.android.youtube.player.action.STANDALONE_PLAY";
    public static final String EXTRA_DEVELOPER_KEY = "developer_key";
    public static final String EXTRA_VIDEO_ID = "video_id";
    public static final String EXTRA_START_TIME_MILLIS = "start_time_millis";
    public static final String EXTRA_AUTOPLAY = "autoplay";
    public static final String EXTRA_LIGHTBOX_MODE = "lightbox_mode";
    /**
     * Extra of the returned intent: the name of a {@link YouTubeInitializationResult} constant.
     * Missing (or no intent at all) reads as UNKNOWN_ERROR.
     */
    public static final String EXTRA_INITIALIZATION_RESULT = "initialization_result";

    private YouTubeStandalonePlayer() {
    }

    public static Intent createVideoIntent(Activity activity, String developerKey, String videoId,
                                           int timeMillis, boolean autoplay, boolean lightboxMode) {
        if (developerKey == null || videoId == null) {
            throw new NullPointerException("developerKey and videoId must not be null");
        }
        return new Intent(ACTION_PLAY_VIDEO)
                .putExtra(EXTRA_DEVELOPER_KEY, developerKey)
                .putExtra(EXTRA_VIDEO_ID, videoId)
                .putExtra(EXTRA_START_TIME_MILLIS, timeMillis)
                .putExtra(EXTRA_AUTOPLAY, autoplay)
                .putExtra(EXTRA_LIGHTBOX_MODE, lightboxMode);
    }

    public static YouTubeInitializationResult getReturnedInitializationResult(Intent intent) {
        String name = intent != null ? intent.getStringExtra(EXTRA_INITIALIZATION_RESULT) : null;
        if (name == null) {
            return YouTubeInitializationResult.UNKNOWN_ERROR;
        }
        try {
            return YouTubeInitializationResult.valueOf(name);
        } catch (IllegalArgumentException e) {
            return YouTubeInitializationResult.UNKNOWN_ERROR;
        }
    }
}
