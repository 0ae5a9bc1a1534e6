/*
 * Player state events; RadioThread implements them and relays them to its handler as messages.
 */
package com.WelreZo.service.Radio;

public interface RadioCallback {

    void onPlayerReady();

    void onPlayerLoading();

    void onPlayerError(Exception error);

    void onPlayerPaused();

    void onPlayerResume();

}
