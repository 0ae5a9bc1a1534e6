/*
 * Wraps one ExoPlayerAudioPlayer for a RadioObj and turns its RadioCallback events into Bundle
 * messages for the service's handler. It also polls stream metadata on a timer. run() must be
 * called before playerAction or stopPlayer, since it creates the player; stopAllStations clears it
 * again. Metadata polling starts on the player's first ready event and feeds each MetadataTask
 * result to the listener set by setMetaCallback.
 */
package com.WelreZo.service.Radio;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.WelreZo.Analytics.Analytics;
import com.WelreZo.Analytics.AnalyticsConstants;
import com.WelreZo.Model.Api.Model.RadioObj;
import com.WelreZo.Model.MetadataListener;
import com.WelreZo.data.Constants;
import com.WelreZo.service.Radio.RadioPlayer.ExoPlayerAudioPlayer;
import com.google.android.exoplayer.ExoPlaybackException;

import java.net.MalformedURLException;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.Timer;
import java.util.TimerTask;

public class RadioThread implements Runnable, RadioCallback {

    private Context mCtx;
    private RadioObj mRadioObj;


    private ExoPlayerAudioPlayer exoPlayer;

    private Handler outHandler;
    /**
     * Bound to the looper of the thread that constructs this object; the Timer thread posts here
     * so each MetadataTask starts on that thread.
     */
    private Handler innerHandler;


    /**
     * Only the newest fetch is kept; the previous one is cancelled before a new one starts.
     */
    private MetadataTask metaTask;

    private Timer mTimer;
    private TimerTask mTimerTask;

    private MetadataListener mMetaCallback;

    public RadioThread(Context ctx, Handler mHandler, RadioObj obj) {
        mCtx = ctx;
        mRadioObj = obj;
        outHandler = mHandler;
        innerHandler = new Handler();
    }

    public void setMetaCallback(MetadataListener mMetaCallback) {
        this.mMetaCallback = mMetaCallback;
    }

    @Override
    public void run() {
        // Lowers the priority of whichever thread calls run().
        android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
        exoPlayer = new ExoPlayerAudioPlayer(mCtx, mRadioObj);
        exoPlayer.setCallback(this);
        exoPlayer.init();
        exoPlayer.setMaxCacheTimeout(Constants.PLAYER_STOPPED_LIMIT);
    }


    /**
     * Toggles: a playing stream is paused, and anything else is told to play.
     */
    public void playerAction() {
        if (exoPlayer.isPlaying()) {
            exoPlayer.pause();
        } else {
            exoPlayer.play();
        }
    }

    public void stopPlayer() {
        // Pauses rather than stops, so the player stays built and a later playerAction can call
        // play on it again.
        exoPlayer.pause();
        sendMessagetoOuterWorld(RadioConstants.RADIO_CALLBACK, RadioConstants.RADIO_PLAYER_STOP);
    }

    @Override
    public void onPlayerReady() {
        sendMessagetoOuterWorld(RadioConstants.RADIO_CALLBACK, RadioConstants.RADIO_PLAYER_READY);
        // Polling starts only while the player reports its first run; later ready events just
        // relay READY.
        if (exoPlayer.isFirstRun()) {
            startMetadataAction();

        }
    }

    @Override
    public void onPlayerLoading() {
        sendMessagetoOuterWorld(RadioConstants.RADIO_CALLBACK, RadioConstants.RADIO_PLAYER_LOADING);
    }

    @Override
    public void onPlayerError(Exception error) {
        // UnknownHostException maps to a network error and ExoPlaybackException to a streaming
        // error. Any other exception sends no message but is still tracked, and a null error is
        // reported as a server error.
        if (error != null) {
            if (error instanceof UnknownHostException) {
                sendMessagetoOuterWorld(RadioConstants.RADIO_CALLBACK, RadioConstants.RADIO_PLAYER_ERROR_NETWORK);
            } else if (error instanceof ExoPlaybackException) {
                sendMessagetoOuterWorld(RadioConstants.RADIO_CALLBACK, RadioConstants.RADIO_PLAYER_ERROR_STREAMING);
            }
            Analytics.getInstance().trackEvent(AnalyticsConstants.PLAYER, AnalyticsConstants.PLAYER_ERROR, error.getLocalizedMessage());

        } else {
            sendMessagetoOuterWorld(RadioConstants.RADIO_CALLBACK, RadioConstants.RADIO_SERVER_ERROR);
        }
    }

    @Override
    public void onPlayerPaused() {
        sendMessagetoOuterWorld(RadioConstants.RADIO_CALLBACK, RadioConstants.RADIO_PLAYER_PAUSE);
    }

    @Override
    public void onPlayerResume() {
        sendMessagetoOuterWorld(RadioConstants.RADIO_CALLBACK, RadioConstants.RADIO_PLAYER_RESUME);
    }

    public boolean isPlayerPlaying() {
        return exoPlayer != null? exoPlayer.isPlaying(): false;
    }


    private void sendMessagetoOuterWorld(String key, String value) {
        // Nothing is sent from an interrupted thread or when no handler was given.
        if (!Thread.currentThread().isInterrupted()) {
            Message msg = Message.obtain();
            Bundle b = new Bundle();
            b.putString(key, value);
            msg.setData(b);
            if (outHandler != null) {
                outHandler.sendMessage(msg);
            }
        }
    }


    private void startMetadataAction() {

        // The first fetch runs 1000 ms after the first ready event. A quality change or a cache
        // stop starts the player again: the Timer of the earlier start is cancelled first.
        if (mTimer != null) {
            mTimer.cancel();
        }
        mTimer = new Timer();
        mTimerTask = new TimerTask() {
            @Override
            public void run() {
                // TimerTask runs on the Timer's own thread, so the work is handed to innerHandler.
                innerHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if (metaTask != null) {
                                if (!metaTask.isCancelled()) {
                                    // A cancelled AsyncTask delivers to onCancelled instead of
                                    // onPostExecute, so a stale fetch cannot overwrite the newer
                                    // result.
                                    metaTask.cancel(true);
                                }
                            }
                            metaTask = new MetadataTask();
                            metaTask.setListener(mMetaCallback);
                            // A malformed metadata URL only skips this round; the timer keeps
                            // firing.
                            metaTask.execute(new URL(mRadioObj.getMetadataURL()));
                        } catch (MalformedURLException e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        };
        //Refrescamos cada 3 minutos
        mTimer.schedule(mTimerTask, 1000, 180000);
    }

    public void stopAllStations() {
        // Cancels polling and releases the player; afterwards exoPlayer is null, so playerAction
        // and stopPlayer must not be called.
        if (mTimer != null) {
            mTimer.cancel();
        }
        exoPlayer.stop();
        exoPlayer = null;
        outHandler.removeCallbacks(this);
        innerHandler.removeCallbacks(this);
    }

    public void changeQuality() {
        if (exoPlayer != null) {
            // The CHANGING_QUALITY report follows the request to the player; with no player,
            // nothing happens.
            exoPlayer.changeQuality();
            sendMessagetoOuterWorld(RadioConstants.RADIO_CALLBACK, RadioConstants.RADIO_PLAYER_CHANGING_QUALITY);

        }
    }
}
