// Stand-in for the YouTube Android Player API (com.google.android.youtube.player): not the library, only what the app uses.
package com.google.android.youtube.player;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

/** Outcome of starting the video player. */
public enum YouTubeInitializationResult {

    SUCCESS("The video player started."),
    SERVICE_MISSING("The video player is not installed on this device."),
    SERVICE_VERSION_UPDATE_REQUIRED("The video player needs to be updated."),
    SERVICE_DISABLED("The video player is disabled."),
    SERVICE_INVALID("The installed video player is not valid; reinstall it."),
    UNKNOWN_ERROR("The video could not be played.");

    /** Package of the video player app, for the store and settings pages the dialog opens. */
    private static final String PLAYER_PACKAGE = "com.google.android.youtube";

    private final String message;

    YouTubeInitializationResult(String message) {
        this.message = message;
    }

    /** True when the user can fix the problem: install, update, enable or reinstall the player. */
    public boolean isUserRecoverableError() {
        switch (this) {
            case SERVICE_MISSING:
            case SERVICE_VERSION_UPDATE_REQUIRED:
            case SERVICE_DISABLED:
            case SERVICE_INVALID:
                return true;
            default:
                return false;
        }
    }

    /**
     * A dialog telling the problem. For recoverable errors its positive button starts, for the
     * given request code, the page where the user fixes it.
     */
    public Dialog getErrorDialog(final Activity activity, final int requestCode) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity).setMessage(message);
        if (isUserRecoverableError()) {
            final Intent fix = this == SERVICE_DISABLED
                    ? new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + PLAYER_PACKAGE))
                    : new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + PLAYER_PACKAGE));
            builder.setPositiveButton(this == SERVICE_DISABLED ? "Enable" : (this == SERVICE_VERSION_UPDATE_REQUIRED ? "Update" : "Install"),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            activity.startActivityForResult(fix, requestCode);
                        }
                    });
            builder.setNegativeButton(android.R.string.cancel, null);
        } else {
            builder.setPositiveButton(android.R.string.ok, null);
        }
        return builder.create();
    }
}
