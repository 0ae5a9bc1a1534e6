/*
 * Feeds a MainView with marquee updates and makes sure the device's GCM token is handled. The
 * constructor starts a repeating marquee fetch that reports to onMarqueeReady and checks shared
 * preferences for a stored token. Only when no token is stored does it run a GCMTokenTask, whose
 * new token goes to the API interactor. detachView stops the repeat and cancels a token task that
 * is still running.
 */
package com.WelreZo.Presenter;

import android.content.Context;

import com.WelreZo.Gcm.GCMDataListener;
import com.WelreZo.Gcm.GCMTokenTask;
import com.WelreZo.Logger.L;
import com.WelreZo.Model.Api.Model.Marquee.MarqueeObj;
import com.WelreZo.Model.ApiInteractor;
import com.WelreZo.Model.MainListener;
import com.WelreZo.View.MainView;
import com.WelreZo.data.PrefManager;

public class MainPresenter implements Presenter<MainView>, MainListener {

    private ApiInteractor mApiInteractor;
    private MainView mPView;

    private GCMTokenTask gcmTask;
    private Context mCtx;

    public MainPresenter(Context ctx) {
        mCtx = ctx;
        mApiInteractor = new ApiInteractor();
        // Repeated marquee fetches start before any view is set; onMarqueeReady drops a result that
        // finds no view. detachView stops them.
        mApiInteractor.repeatMarqueeGet(this);
        getGCMtoken();
    }

    @Override
    public void setView(MainView view) {
        if (view == null) {
            throw new IllegalArgumentException("You can't set a null view");
        }
        mPView = view;
    }

    /**
     * Fetches the marquee once; the result arrives through the same onMarqueeReady as the repeated
     * fetches.
     */
    public void getMarquee(){
        mApiInteractor.getMarquee(this);
    }


    @Override
    public void detachView() {
        mPView = null;
        mApiInteractor.cancelMarqueeRepeat();
        // gcmTask stays null when a stored token was found, so the null check is required.
        if(gcmTask != null && !gcmTask.isCancelled()){
            gcmTask.cancel(true);
        }
    }

    @Override
    public void onMarqueeReady(MarqueeObj marquee) {
      if (mPView != null) mPView.onMarqueeUpdate(marquee);
    }

    //----------------------------GCM-------------------------------------------------

    /**
     * Intenta recuperar el token de las preferencias, en caso contrario
     * se solicita nuevamente al servidor
     */
    private void getGCMtoken(){
        String token = PrefManager.getInstance().retrieveValue("com.WelreZo.sharedPref","TOKEN");
        // A stored token is only logged; it is not registered again.
        if( token != null){
            L.v("TOKEN YA EXISTENTE","=>"+token);
        }else{
            gcmTask = new GCMTokenTask(mCtx);
            gcmTask.setListener(new GCMDataListener() {
                @Override
                public void onGCMTokenGet(String newToken) {
                    L.v("TOKEN OBTENIDO","=>"+newToken);
                    // Runs on the task's callback, so registration happens only after the token
                    // request succeeds.
                    mApiInteractor.registerToken(newToken);
                }

                @Override
                public void onGCMError() {
                }
            });
            gcmTask.execute();
        }

    }

}
