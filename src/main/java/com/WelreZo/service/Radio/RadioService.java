/*
 * Runs the radio as a started Android service that owns one RadioThread and a custom playback
 * notification. Commands arrive as intent actions in onStartCommand and are passed to the thread.
 * The thread reports state changes back as messages on handler, which forwards each to the UI as a
 * local broadcast and switches the notification's mode. Metadata results arrive through the
 * MetadataListener methods and go both to the notification and to the UI. The INIT action must
 * come first: until it succeeds, every other command that needs the thread is ignored.
 */
package com.WelreZo.service.Radio;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;

import com.WelreZo.Analytics.Analytics;
import com.WelreZo.Analytics.AnalyticsConstants;
import com.WelreZo.Logger.L;
import com.WelreZo.Model.Api.Model.Configuration.Configurator;
import com.WelreZo.Model.Api.Model.Metadata.Metadata;
import com.WelreZo.Model.Api.Model.RadioObj;
import com.WelreZo.Model.MetadataListener;
import com.WelreZo.Model.PlayerInteractor;
import com.WelreZo.Notifications.CustomNotificationFactory;
import com.WelreZo.R;
import com.WelreZo.UI.Activity.MainActivity;
import com.WelreZo.data.DataManager;

import java.io.Serializable;

public class RadioService extends Service implements MetadataListener {

    public static final String RADIOSERVICE = "RADIOSERVICE";

    /**
     * Null until INIT succeeds, which is why each command checks it first.
     */
    private RadioThread mRadioThread;
    /**
     * Set once INIT has built the player and never reset in this class, so later INIT actions are
     * no-ops even after close.
     */
    private boolean started = false;
    public static String URL_STREAMING;
    public static String URL_METADATA;
    private CustomNotificationFactory mCustomNotif;
    private PlayerInteractor mPlayInteractor;
    private String lastRadioCommand;

    /**
     * Notification id handed to CustomNotificationFactory.
     */
    public static final int NOTIRADIO = 1000;


    public RadioService() {
        mPlayInteractor = new PlayerInteractor(this);
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Binding is refused; callers reach the service only through intents to onStartCommand and
        // read its answers from local broadcasts.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        L.v("onStartCommand", "X");
        // A null intent or action is ignored, and START_NOT_STICKY is still returned.
        if (intent != null) {
            String action = intent.getAction();
            if (action != null) {
                switch (action) {
                    case RadioConstants.RADIO_INIT_ACTION:
                        Configurator confg = DataManager.getInstance().getConfigObj();
                        // Needs a config with a streaming section; if it is missing, the service
                        // stays uninitialised and no notification is shown.
                        if (confg != null && confg.getStreaming() != null && !started) {
                            mRadioThread = new RadioThread(this, handler,
                                    new RadioObj(confg.getStreaming().getExtraUrl(), confg.getStreaming().getHD(), confg.getStreaming().getMetadata()));
                            // run() is called directly, not on a new Thread, so player setup
                            // finishes on this thread before the notification is built.
                            mRadioThread.run();
                            mRadioThread.setMetaCallback(this);
                            started = true;
                            // The notification starts in play mode and targets MainActivity and
                            // this service.
                            mCustomNotif = new CustomNotificationFactory(this,
                                    NOTIRADIO,
                                    R.layout.notificacion,
                                    R.drawable.notif_welrezo,
                                    getString(R.string.tickerTExt));
                            mCustomNotif.setActivityTarget(MainActivity.class);
                            mCustomNotif.setServiceTarget(RadioService.class);
                            mCustomNotif.init();
                            mCustomNotif.playmode();
                            mCustomNotif.launchNotification();
                        }
                        break;
                    // Both this action and the notification's action toggle between pause and
                    // play.
                    case RadioConstants.RADIO_PLAY_ACTION:
                        if (mRadioThread != null) {
                            mRadioThread.playerAction();
                        }
                        break;
                    case RadioConstants.RADIO_NOTIFICATION_ACTION:
                        if (mRadioThread != null) {
                            mRadioThread.playerAction();
                        }
                        break;
                    // The UI gets STOP here and again once the thread's own STOP message reaches
                    // handler, which also dismisses the notification a second time.
                    case RadioConstants.RADIO_NOTIFICATION_CLOSE:
                        Analytics.getInstance().trackEvent(AnalyticsConstants.PLAYER, AnalyticsConstants.KILL, AnalyticsConstants.KILL_NOTIFICATION);
                        sendMessageToUI(RadioConstants.RADIO_PLAYER_STOP);
                        if (mCustomNotif != null) {
                            mCustomNotif.dismiss();
                        }
                        if (mRadioThread != null) {
                            mRadioThread.stopPlayer();
                        }
                        break;
                    case RadioConstants.RADIO_PLAYER_STATUS:
                        // No reply is broadcast before INIT has created the thread.
                        if (mRadioThread != null) {
                            if (mRadioThread.isPlayerPlaying()) {
                                sendMessageToUI(RadioConstants.RADIO_PLAYER_READY);
                            } else {
                                sendMessageToUI(RadioConstants.RADIO_PLAYER_STOP);
                            }
                        }
                        break;
                    case RadioConstants.RADIO_PLAYER_CHANGE_QUALITY:
                        if (intent.getAction().contains(RadioConstants.RADIO_PLAYER_CHANGE_QUALITY)) {
                            if (mRadioThread != null) {
                                mRadioThread.changeQuality();
                            }
                        }
                        break;
                    // Stops the thread's player and metadata timer, dismisses the notification,
                    // then kills the app's own process.
                    case RadioConstants.RADIO_PLAYER_KILL:
                        if (mRadioThread != null) {
                            mRadioThread.stopAllStations();
                        }
                        stopSelf();
                        if (mCustomNotif != null)
                            mCustomNotif.dismiss();

                        android.os.Process.killProcess(android.os.Process.myPid());
                        stopSelf();
                        stopForeground(true);
                        break;
                }
            }
        }
        // With START_NOT_STICKY, if the system kills the service, it is not recreated until a new
        // intent arrives.
        return Service.START_NOT_STICKY;
    }

    /**
     * Created without a Looper, so it binds to the thread that builds the service; RadioThread's
     * messages are handled there, in the order sent. Each known state is rebroadcast unchanged to
     * the UI and mirrored in the notification. Stop and error states remove the notification.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Messages without the RADIO_CALLBACK key are passed on untouched.
            if (msg.getData().containsKey(RadioConstants.RADIO_CALLBACK)) {
                String action = msg.getData().getString(RadioConstants.RADIO_CALLBACK);
                switch (action) {
                    case RadioConstants.RADIO_PLAYER_READY:
                        sendMessageToUI(RadioConstants.RADIO_PLAYER_READY);
                        mCustomNotif.playmode();
                        break;
                    case RadioConstants.RADIO_PLAYER_PAUSE:
                        sendMessageToUI(RadioConstants.RADIO_PLAYER_PAUSE);
                        mCustomNotif.pausemode();
                        break;
                    case RadioConstants.RADIO_PLAYER_LOADING:
                        sendMessageToUI(RadioConstants.RADIO_PLAYER_LOADING);
                        mCustomNotif.loadingmode();
                        break;
                    case RadioConstants.RADIO_PLAYER_RESUME:
                        sendMessageToUI(RadioConstants.RADIO_PLAYER_RESUME);
                        mCustomNotif.playmode();
                        break;
                    case RadioConstants.RADIO_PLAYER_STOP:
                        sendMessageToUI(RadioConstants.RADIO_PLAYER_STOP);
                        mCustomNotif.dismiss();
                        break;
                    case RadioConstants.RADIO_PLAYER_ERROR_NETWORK:
                        sendMessageToUI(RadioConstants.RADIO_PLAYER_ERROR_NETWORK);
                        mCustomNotif.dismiss();

                        break;
                    case RadioConstants.RADIO_PLAYER_ERROR_STREAMING:
                        sendMessageToUI(RadioConstants.RADIO_PLAYER_ERROR_STREAMING);
                        mCustomNotif.dismiss();

                        break;
                    case RadioConstants.RADIO_SERVER_ERROR:
                        sendMessageToUI(RadioConstants.RADIO_SERVER_ERROR);
                        mCustomNotif.dismiss();
                        break;
                    case RadioConstants.RADIO_PLAYER_CHANGING_QUALITY:
                        sendMessageToUI(RadioConstants.RADIO_PLAYER_CHANGING_QUALITY);
                        mCustomNotif.changeQuality();
                        break;

                }
            }
            super.handleMessage(msg);
        }
    };


    private void sendMessageToUI(String value) {
        Intent intent = new Intent(RadioConstants.RADIO_CALLBACK);
        // A null value sends nothing and leaves lastRadioCommand as it was.
        if (value != null) {
            intent.putExtra(RadioConstants.RADIO_CALLBACK, value);
            LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
            lastRadioCommand = value;
        }
    }

    private void sendMessageToUI(String value, String action, Object obj) {
        Intent intent = new Intent(RadioConstants.RADIO_CALLBACK);
        if (value != null) {
            intent.putExtra(RadioConstants.RADIO_CALLBACK, value);
            // obj must be Serializable, or the cast throws ClassCastException before anything is
            // sent.
            intent.putExtra(action, (Serializable) obj);
            LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
            lastRadioCommand = value;
        }
    }


    @Override
    public void onTaskRemoved(Intent rootIntent) {
        if (mCustomNotif != null)
            mCustomNotif.dismiss();
    }


    @Override
    public void onMetadataReady(Metadata metadata) {
        // A null metadata is dropped without touching the UI.
        if (metadata != null) {
            mCustomNotif.metadataUpdate(metadata);
            sendMessageToUI(RadioConstants.RADIO_METADATA, RadioConstants.RADIO_METADATA_UPDATE, metadata);
        }
    }

    @Override
    public void onMetadataEmpty() {
        // Placeholder built from string resources: the artist slot takes empty_metadata_title and
        // the title slot takes empty_metadata_subt_title.
        Metadata metadata = new Metadata();
        metadata.setTitle(getString(R.string.empty_metadata_subt_title));
        metadata.setArtist(getString(R.string.empty_metadata_title));
        metadata.setAlbum(getString(R.string.empty_metadata_subt_title_2));
        sendMetadataUpdate(metadata);
    }

    /**
     * Shared path for placeholder metadata: notification first, then the RADIO_METADATA broadcast.
     */
    private void sendMetadataUpdate(Metadata meta) {
        mCustomNotif.metadataUpdate(meta);
        sendMessageToUI(RadioConstants.RADIO_METADATA, RadioConstants.RADIO_METADATA_UPDATE, meta);
    }

}
