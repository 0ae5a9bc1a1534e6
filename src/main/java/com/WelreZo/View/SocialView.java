package com.WelreZo.View;

/**
 * Vista del envío de mensajes, manejada por SocialPresenter.
 */
public interface SocialView {

    void onMessageSend();

    void onErrorSend();

    void onNetworkError();
}
