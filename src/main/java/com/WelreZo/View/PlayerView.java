package com.WelreZo.View;

import android.graphics.Bitmap;

import com.WelreZo.Model.Api.Model.Metadata.Metadata;

/**
 * Vista del reproductor en vivo, manejada por PlayerPresenter.
 */
public interface PlayerView {

    void onPlayerLoading();

    void onPlayerPaused();

    void onPlayerPlaying();

    void onPlayerReady();

    void onVideoAvailable();

    void onImageChanged(Bitmap bmp);

    void onMetadataUpdate(Metadata metadata);

    void onChangingQuality();

    void onPlayerErrorNetwork();

    void onPlayerErrorStreaming();

    void onServerError();

    void onError();

    void onWaitingConfig();

    void onConfigError();
}
