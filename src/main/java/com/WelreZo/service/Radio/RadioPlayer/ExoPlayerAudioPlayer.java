/*
 * Streams a radio station's SD or HD URL through a single-renderer ExoPlayer and reports loading,
 * ready, pause, resume and error events to a RadioCallback. init() builds the pipeline: a URI data
 * source, an extractor sample source and an audio renderer. It then starts playback and requests
 * music audio focus. stop() halts the player and marks it stopped, so the next play() rebuilds
 * everything through init(). pause() schedules a delayed stop on a Handler, which play() or stop()
 * cancels, so a long pause ends the stream. Focus changes pause and resume through the same
 * pause() and play(), and both do nothing until setCallback() has supplied a callback.
 */
package com.WelreZo.service.Radio.RadioPlayer;

import android.content.Context;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Handler;

import com.WelreZo.Logger.L;
import com.WelreZo.Model.Api.Model.RadioObj;
import com.WelreZo.service.Radio.RadioCallback;
import com.google.android.exoplayer.ExoPlaybackException;
import com.google.android.exoplayer.ExoPlayer;
import com.google.android.exoplayer.MediaCodecAudioTrackRenderer;
import com.google.android.exoplayer.extractor.ExtractorSampleSource;
import com.google.android.exoplayer.upstream.Allocator;
import com.google.android.exoplayer.upstream.DataSource;
import com.google.android.exoplayer.upstream.DefaultAllocator;
import com.google.android.exoplayer.upstream.DefaultUriDataSource;
import com.google.android.exoplayer.util.Util;

import java.util.concurrent.TimeUnit;

public class ExoPlayerAudioPlayer implements ExoPlayer.Listener, AudioManager.OnAudioFocusChangeListener {

	// *************************************************************************
	// *************************** VARIABLES ***********************************
	// *************************************************************************

	private static final int BUFFER_SEGMENT_SIZE = 64 * 1024;
	/**
	 * Allocator segments are 64 * 1024 = 65,536 bytes, and with 256 of them init() lets the sample
	 * source buffer up to 16,777,216 bytes (16 MiB).
	 */
	private static final int BUFFER_SEGMENT_COUNT = 256;

	// <<<<<<<<<<<<<<<<<<<<<<<<< Player VAriables >>>>>>>>>>>>>>>>>>>>>>>>>>>>
	private AudioManager audioManager;
	/**
	 * Set only when a focus loss paused playback, so a later focus gain resumes only in that case.
	 */
	private Boolean audioFocusLost = false;
	private Context mCtx;
	private RadioObj mRadioObj;
	private ExoPlayer exoPlayer;
	private MediaCodecAudioTrackRenderer audioRenderer;

	private boolean isPlaying = false;
	public boolean isFirstRun = false;
	public boolean isStopped = false;
	/**
	 * Chooses the HD or SD stream URL the next time init() runs, and changeQuality() flips it.
	 */
	public boolean isHDenabled = false;

	/**
	 * True only while the delayed stop is running, so the stop() it calls leaves the handler queue
	 * alone.
	 */
	private boolean isCacheHandling = false;
	/**
	 * Delay in milliseconds before a paused stream is stopped. It stays 0 until
	 * setMaxCacheTimeout() gets a positive minute count, and until then the stop is posted with no
	 * delay.
	 */
	private long mTimeCacheLimit = 0;
	private boolean isCacheTimeLimitSet = false;

	private RadioCallback mRadioCallbk;
	/**
	 * Stream volume captured by changeQuality(). It is -1 until then, which keeps init() from
	 * changing the volume.
	 */
	private int actualVolume = -1;
	private int maxVolume;

    /**
     * Fraction of maxVolume that init() applies after a quality change, e.g. a maximum of 15 gives
     * (int)(15 * 0.7) = 10.
     */
    private float percent = 0.7f; // Low Volume

	// *************************************************************************
	// *************************** METHODS ***********************************
	// *************************************************************************

	private Handler mCacheHandler;

	/**
	 * Constructor
	 */
	public ExoPlayerAudioPlayer(Context ctx, RadioObj radioObj) {
		mRadioObj = radioObj;
		mCtx = ctx;
	}

	/**
	 * Seting the Events calback
	 * 
	 * @param radioCallback
	 */
	public void setCallback(RadioCallback radioCallback) {
		mRadioCallbk = radioCallback;
	}

	/**
	 * Player Initialization Method
	 */
	public void init() {

		// Checking for URL validation
		if (mRadioObj != null && mRadioObj.isURLStreamingLoaded()) {

			// Releasing player if its not null
			if (exoPlayer != null) {
				// Releasing the old instance first keeps an earlier player from running alongside
				// the new one.
				exoPlayer.release();
			}

			// Instancing player ExoPlayer
			exoPlayer = ExoPlayer.Factory.newInstance(1);

			// Parse string URL to URI
			Uri radioUri;
			// The flag is read only here, so a quality change takes effect only when the pipeline
			// is rebuilt.
			if (isHDenabled) {
				radioUri = Uri.parse(mRadioObj.getUrlStreamHD());
			} else {
				radioUri = Uri.parse(mRadioObj.getUrlStreamSD());
			}

			// Creating Allocator for the sample source depending from our
			// "BUFFERFILES" values
			Allocator allocator = new DefaultAllocator(BUFFER_SEGMENT_SIZE);

			// Generating & retrieving user agent string
			String userAgent = Util.getUserAgent(mCtx, mRadioObj.getUserAgent());

			// Creating the datasource for URL Streaming
			DataSource dataSource = new DefaultUriDataSource(mCtx, null, userAgent);

			// Creating Sample source EXO RENDERER
			ExtractorSampleSource sampleSource = new ExtractorSampleSource(radioUri, dataSource, allocator, BUFFER_SEGMENT_COUNT * BUFFER_SEGMENT_SIZE);

			// Creating the Instance for Audio Track & supporting the datasource
			// and the timing from the Application
			audioRenderer = new MediaCodecAudioTrackRenderer(sampleSource);

			// Preparing audio track for playing
			exoPlayer.prepare(audioRenderer);

			// Prepared & Initialized, Set to play now
			exoPlayer.setPlayWhenReady(true);

			// Notifying active listener for player
			exoPlayer.addListener(this);

			// <<<<<<<<<<<<<<<<<<<<<<<<< Audio Focus
			// >>>>>>>>>>>>>>>>>>>>>>>>>
			// Audio Manager for Controling the Audio Focus
			audioManager = (AudioManager) mCtx.getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
			// Focus is requested on every init(), so onAudioFocusChange can pause and resume this
			// player.
			audioManager.requestAudioFocus(this, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);

			// This runs only after changeQuality() has captured a positive volume, and it then
			// sets music to 70 % of the maximum rather than to the captured level.
			if (audioManager != null && actualVolume > 0) {
				int seventyVolume = (int) (maxVolume * percent);
				audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, seventyVolume, 0);
			}

			// <<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<>>>>>>>>>>>>>>>>>>>>>>>>>>>>>
		} else {
			// Error to load the radiostring URL
			L.e(ExoPlayerAudioPlayer.class.getSimpleName(), " START RADIO CONFIG INVALID");
			// With no station or no loaded URL, the callback gets an error with a null cause.
			if (mRadioCallbk != null)
				mRadioCallbk.onPlayerError(null);
		}
	}


	/**
	 * Converts minutes to milliseconds, e.g. 5 becomes 300,000, while zero or negative input keeps
	 * the previous limit.
	 */
	public void setMaxCacheTimeout(int time) {
		long millis = TimeUnit.MINUTES.toMillis(time);
		if (millis > 0) {
			mTimeCacheLimit = millis;
			isCacheTimeLimitSet = true;
		}
	}

	/**
	 * Preparing reports loading every time, but ready is reported only once per init() or stop()
	 * cycle, guarded by isFirstRun.
	 */
	@Override
	public void onPlayerStateChanged(boolean playWhenReady, int playbackstate) {

		if (playbackstate == ExoPlayer.STATE_ENDED) {
			L.e("onPlayerStateChanged", "ExoPlayer.STATE_ENDED");
		} else if (playbackstate == ExoPlayer.STATE_PREPARING) {
			L.e("onPlayerStateChanged", "ExoPlayer.STATE_PREPARING");
			if (mRadioCallbk != null)
				mRadioCallbk.onPlayerLoading();
		} else if (playbackstate == ExoPlayer.STATE_READY) {
			L.e("onPlayerStateChanged", "ExoPlayer.STATE_READY");
			// Without a callback the flags stay unchanged, so isPlaying() stays false until play()
			// runs.
			if (mRadioCallbk != null && !isFirstRun) {
				isFirstRun = true;
				isPlaying = true;
				isStopped = false;
				mRadioCallbk.onPlayerReady();
			}

		}
	}

	@Override
	public void onPlayWhenReadyCommitted() {

	}

	@Override
	public void onPlayerError(ExoPlaybackException error) {

		if (mRadioCallbk != null) {
			mRadioCallbk.onPlayerError(error);
		}
	}

	public boolean isPlaying() {
		return isPlaying;
	}

	public void pause() {
		// Everything, including pausing the player itself, is skipped when no callback is set.
		if (mRadioCallbk != null) {
			mRadioCallbk.onPlayerPaused();
			exoPlayer.setPlayWhenReady(false);
			isPlaying = false;
			L.e("ExoPlayerAudioPlayer", "pause");

			// The paused stream is stopped after mTimeCacheLimit unless play() or stop() cancels
			// it first.
			startCacheStopper();
		}
	}

	public void play() {

		if (mRadioCallbk != null) {
			// After stop() the player has been halted, so it is rebuilt from scratch instead of
			// resumed.
			if (!isStopped) {
				L.e("ExoPlayerAudioPlayer", "PLAY");
				mRadioCallbk.onPlayerResume();
				exoPlayer.setPlayWhenReady(true);
				isPlaying = true;
				// Resuming cancels the pending delayed stop.
				disableCacheStopper();
			} else {
				init();
			}
		}
	}

	/**
	 * The instance, if init() built one, is kept, and the next init() releases it before creating
	 * a new one. Audio focus is given back until then.
	 */
	public void stop() {
		isPlaying = false;
		isStopped = true;
		isFirstRun = false;
		if (exoPlayer != null)
			exoPlayer.stop();
		if (audioManager != null)
			audioManager.abandonAudioFocus(this);

		L.e("EXOPLAYERAUDIOPLAYER", "STOP");

		// Cancels any pending delayed stop, unless this call comes from that delayed stop itself.
		disableCacheStopper();
	}

	/**
	 * Unlike stop(), this leaves the playing, stopped and first-run flags unchanged.
	 */
	public void release() {
		exoPlayer.release();
		if (audioManager != null)
			audioManager.abandonAudioFocus(this);
	}

	public void changeQuality() {
		// Update quality flag

		if (!isHDenabled)
			isHDenabled = true;
		else
			isHDenabled = false;

		// Checking player if its not null to change quality
		if (exoPlayer != null) {

			// The current volume is saved so init() knows a level was set, e.g. volume 8 of 15
			// makes init() set 10.
			if (audioManager != null) {
				actualVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
				maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
			}

			// Calling stop() and then init() rebuilds the pipeline with the toggled URL, and with
			// no player only the flag changes.
			stop();
			init();
		}
	}

	private void startCacheStopper() {
		L.e("EXOPLAYERAUDIOPLAYER", "STARTCACHESTOPPER INIT");
		// Handler() binds to the calling thread's Looper, so pause() must run on a thread that has
		// one.
		mCacheHandler = new Handler();
		mCacheHandler.postDelayed(new Runnable() {

			@Override
			public void run() {
				isCacheHandling = true;
				stop();
				// Later pauses schedule their own stop, which a resume must be able to cancel.
				isCacheHandling = false;
				L.e("EXOPLAYERAUDIOPLAYER", "STOP CACHE ACTIVATED");

			}
		}, mTimeCacheLimit);

	}

	private void disableCacheStopper() {

		if (!isCacheHandling && mCacheHandler != null) {
			mCacheHandler.removeCallbacksAndMessages(null);
			isCacheHandling = false;
			L.e("EXOPLAYERAUDIOPLAYER", "CACHE STOPPER DISABLED");
		}
	}


	@Override
	public void onAudioFocusChange(int focusChange) {
		switch (focusChange) {

		case AudioManager.AUDIOFOCUS_GAIN:
			// Resumes only when one of the loss cases below paused playback. If the delayed stop
			// fired meanwhile, play() rebuilds the player instead.
			if (audioFocusLost) {
				play();
				audioFocusLost = false;
			}
			break;
		// Both permanent and transient losses pause and remember it, while ducking only logs and
		// leaves playback running.
		case AudioManager.AUDIOFOCUS_LOSS:
			if (exoPlayer != null && isPlaying()) {
				pause();
				audioFocusLost = true;
			}
			break;

		case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
			if (isPlaying) {
				pause();
				audioFocusLost = true;
			}
			break;

		case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:

			L.v("AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK", "AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK");

			break;

		}
	}

	public boolean isFirstRun() {
		return isFirstRun;
	}

	public boolean isStopped() {
		return isStopped;
	}
}
