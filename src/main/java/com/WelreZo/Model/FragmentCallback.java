/*
 * Two requests an implementer handles: switch to audio or to video mode.
 */
package com.WelreZo.Model;

public interface FragmentCallback {

    void onAudioModeRequested();

    void onVideoModeRequested();
}
