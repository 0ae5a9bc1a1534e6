/*
 * Sends a message with a name, a text and an optional image through SocialInteractor, and passes
 * the outcome to the attached SocialView. The view gets one of three callbacks: sent, send error
 * or network error.
 */
package com.WelreZo.Presenter;

import android.content.Context;

import com.WelreZo.Model.Api.SocialInteractor;
import com.WelreZo.Utils.FileUtils;
import com.WelreZo.View.SocialView;

import java.io.File;

public class SocialPresenter implements Presenter<SocialView>{

    private SocialView mPView;

    private SocialInteractor mInteractor;

    private Context mCtx;

    public SocialPresenter(Context ctx) {
        mCtx = ctx;
        mInteractor = new SocialInteractor();
    }

    @Override
    public void setView(SocialView view) {
        if (view == null) {
            throw new IllegalArgumentException("You can't set a null view");
        }
        mPView = view;
    }

    /**
     * A null or empty uri sends the message with a null file, with no image attached.
     */
    public void sendMessage(String uri,String nombre,String mensaje){
        File file = null;
        if(uri != null && !uri.isEmpty()) {
            file = new File(uri);
            // The returned file replaces the original path, scaled by FileUtils when it decides
            // that is needed.
            file = FileUtils.scaleFileFromBitmapisNeeded(mCtx,file);
        }
        mInteractor.sendMultimediaMessage(file, nombre,mensaje, new SocialInteractor.InteractCallback() {
            @Override
            public void onMessageSend() {
                // A view detached while the send was running gets no callback.
                if (mPView != null) mPView.onMessageSend();
            }

            @Override
            public void onErrorSend() {
                if (mPView != null) mPView.onErrorSend();
            }

            @Override
            public void onNetworkError() {
                 if (mPView != null) mPView.onNetworkError();
            }
        });
    }

    @Override
    public void detachView() {
        // Only clears the view; the interactor stays for later sends.
        mPView = null;
    }
}
