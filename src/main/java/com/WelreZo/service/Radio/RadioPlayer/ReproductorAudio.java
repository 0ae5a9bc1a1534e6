/*
 * Plays the station's HD stream URL with Android's MediaPlayer, preparing it asynchronously and
 * starting it as soon as it is ready. Loading, ready, pause, resume and error events go to the
 * RadioCallback. stop() reports nothing, and audio focus, completion and info events are ignored.
 */
package com.WelreZo.service.Radio.RadioPlayer;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.util.Log;

import com.WelreZo.Model.Api.Model.RadioObj;
import com.WelreZo.service.Radio.RadioCallback;

import java.io.IOException;

public class ReproductorAudio implements MediaPlayer.OnPreparedListener, MediaPlayer.OnErrorListener, AudioManager.OnAudioFocusChangeListener,
		MediaPlayer.OnCompletionListener, MediaPlayer.OnInfoListener {
	private Context mContext;
	private MediaPlayer mMediaPlayer;
	private RadioObj mRadioObj;
	private RadioCallback mRadioCallbk;

	public ReproductorAudio(Context context, RadioObj radioValue) {

		super();
		this.mContext = context;
		this.mRadioObj = radioValue;
	}

	/**
	 * Seting the Events calback
	 * 
	 * @param radioCallback
	 */
	public void setCallback(RadioCallback radioCallback) {
		mRadioCallbk = radioCallback;
	}

	public void init() {
		// Each call builds a new MediaPlayer with this object registered as every listener.
		mMediaPlayer = new MediaPlayer();
		mMediaPlayer.setOnErrorListener(this);
		mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
		mMediaPlayer.setOnPreparedListener(this);
		mMediaPlayer.setOnCompletionListener(this);
		mMediaPlayer.setOnInfoListener(this);
		try {
			// Only the HD URL is used, whatever quality is selected elsewhere.
			mMediaPlayer.setDataSource(mRadioObj.getUrlStreamHD());

		} catch (IOException e) {
			e.printStackTrace();
			// Without a data source there is nothing to prepare: the failure is reported here.
			if (mRadioCallbk != null)
				mRadioCallbk.onPlayerError(e);
			return;
		}
		// prepareAsync returns at once, and playback begins later in onPrepared.
		mMediaPlayer.prepareAsync();

		// setCallback must come before init() for this loading event to reach a listener.
		if (mRadioCallbk != null)
			mRadioCallbk.onPlayerLoading();

	}

	public boolean isPlaying() {

		// False before init() as well as while paused or stopped.
		return mMediaPlayer != null && mMediaPlayer.isPlaying();

	}

	public void pause() {
		if (mMediaPlayer != null) {
			mMediaPlayer.pause();
			if (mRadioCallbk != null)
				mRadioCallbk.onPlayerPaused();
		}
	}

	public void play() {
		// A call while already playing is ignored and reports no resume.
		if (mMediaPlayer != null && !mMediaPlayer.isPlaying()) {
			mMediaPlayer.start();
			if (mRadioCallbk != null)
				mRadioCallbk.onPlayerResume();
		}
	}

	public void stop() {
		if (mMediaPlayer != null) {
			// After MediaPlayer.stop the player must be prepared again before start(), so play()
			// alone cannot restart it.
			mMediaPlayer.stop();
		}
	}

	@Override
	public void onAudioFocusChange(int focusChange) {

	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		if (mRadioCallbk != null)
			mRadioCallbk.onPlayerError(null);
		// Returning false tells MediaPlayer the error was not handled, so it goes on to call
		// onCompletion.
		return false;
	}

	@Override
	public void onPrepared(MediaPlayer mp) {

		Log.e("MediaPlayer", "onPrepared");
		if (mRadioCallbk != null)
			mRadioCallbk.onPlayerReady();

		// Starting after the ready callback means listeners hear about readiness before playback
		// starts.
		mp.start();

	}

	@Override
	public void onCompletion(MediaPlayer mp) {

	}

	@Override
	public boolean onInfo(MediaPlayer mp, int what, int extra) {
		// Returning false marks the info event as not handled.
		return false;
	}

}
