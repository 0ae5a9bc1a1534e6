package com.WelreZo.Presenter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Parcelable;
import android.support.v4.content.LocalBroadcastManager;

import com.WelreZo.Logger.L;
import com.WelreZo.Model.Api.Model.Configuration.Configurator;
import com.WelreZo.Model.Api.Model.Metadata.Metadata;
import com.WelreZo.Model.Api.Model.Programacion.Dia;
import com.WelreZo.Model.ApiInteractor;
import com.WelreZo.Model.DataListener;
import com.WelreZo.Model.PlayerInteractor;
import com.WelreZo.View.PlayerView;
import com.WelreZo.data.DataManager;
import com.WelreZo.service.Radio.RadioService;

import java.net.ConnectException;
import java.net.UnknownHostException;
import java.util.List;

/**
 * Player presenter: loads the server configuration, sends commands to RadioService as start
 * intents, and turns its "RADIO_CALLBACK" broadcasts into view calls.
 */
public class PlayerPresenter implements Presenter<PlayerView>, DataListener {

    private PlayerView mPView;
    private PlayerInteractor mPlayInteractor;
    private ApiInteractor mApiInteractor;

    private BroadcastReceiver mReceiver;
    private Context mCtx;

    public PlayerPresenter(Context ctx) {
        mCtx = ctx;
    }

    @Override
    public void setView(PlayerView view) {
        if (view == null) {
            throw new IllegalArgumentException("You can't set a null view");
        }
        mPView = view;
        // The interactors and the receiver are created here, not in the constructor.
        // getInitialConfig, registerReceiver and the service calls therefore require setView
        // first, and every setView makes fresh instances.
        this.mApiInteractor = new ApiInteractor();
        this.mPlayInteractor = new PlayerInteractor(mCtx,this);
        setReceiver();
    }


    @Override
    public void detachView() {
        mPView = null;
        // The image poll holds the view: it ends with it.
        mPlayInteractor.cancelImgRepeat();
    }

    //---------------Funcionalidad para el player-----------

    /**
     * Se obtiene la configuración inicial del servidor para el setup del player
     */
    public void getInitialConfig(){
        mApiInteractor.getConfig(this);
        // The view shows loading at once. onConfigReady or onError follows asynchronously.
        mPView.onPlayerLoading();
    }


    public void playerAction(){
            // Uses the configuration stored by onConfigReady.
            sendObjMessageService(RadioService.URL_STREAMING,"RADIO_PLAY_ACTION",DataManager.getInstance().getConfigObj());
    }

    public void stopPlayer(){
        sendObjMessageService(RadioService.URL_STREAMING,"RADIO_NOTIFICATION_CLOSE",null);
    }

    /**
     * Solicita el estado de las instancia del {@link RadioService}
     */
    public void getPlayerState(){
        sendMessageService("RADIO_PLAYER_STATUS_GET","RADIO_PLAYER_STATUS",null);
    }

    /**
     * Solicita el intercambio de calidad del streaming
     */
    public void changeQuality(){
        sendMessageService("RADIO_PLAYER_CHANGE_QUALITY","RADIO_PLAYER_CHANGE_QUALITY",null);
    }

    /**
     * Registra el receiver
     */
    public void registerReceiver(){
        // Must be paired with unRegisterReceiver. LocalBroadcastManager delivers only broadcasts
        // sent inside this process.
        LocalBroadcastManager.getInstance(mCtx).registerReceiver(
                mReceiver,
                new IntentFilter("RADIO_CALLBACK"));
    }


    public void unRegisterReceiver(){
        LocalBroadcastManager.getInstance(mCtx).unregisterReceiver(mReceiver);
    }



    /**
     * Funcionalidad para enviar mensajes al servicio de la {@link RadioService}
     */
    private void sendMessageService(String extra,String action,String extra_value){
        Intent mServiceIntent = new Intent(mCtx,RadioService.class);
        mServiceIntent.putExtra(extra,extra_value);
        mServiceIntent.setAction(action);
        // startService starts RadioService if it is not running, then delivers the intent to it.
        mCtx.startService(mServiceIntent);
    }

    private void sendObjMessageService(String extra,String action,Parcelable extra_value){
        Intent mServiceIntent = new Intent(mCtx,RadioService.class);
        mServiceIntent.putExtra(extra,extra_value);
        mServiceIntent.setAction(action);
        mCtx.startService(mServiceIntent);
    }


    /**
     * Escucha los mensajes de la {@link com.WelreZo.service.Radio.RadioService}
     */
    private void setReceiver(){
        mReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // The event name arrives as a string extra under the same key as the filter
                // action. A missing or unknown value is ignored.
                String action = intent.getStringExtra("RADIO_CALLBACK");
                if(action != null){
                    switch (action){
                        case "RADIO_PLAYER_LOADING":
                            L.e("onReceive","RADIO_PLAYER_LOADING");
                            mPView.onPlayerLoading();
                            break;
                        case "RADIO_PLAYER_READY":
                            L.e("onReceive","RADIO_PLAYER_READY");
                            mPView.onPlayerReady();
                            break;
                        // Stop and pause both show the paused state.
                        case "RADIO_PLAYER_STOP":
                            L.e("onReceive","RADIO_PLAYER_STOP");
                            mPView.onPlayerPaused();
                            break;
                         case "RADIO_PLAYER_PAUSE":
                             L.e("onReceive","RADIO_PLAYER_PAUSE");
                             mPView.onPlayerPaused();
                            break;
                         case "RADIO_PLAYER_RESUME":
                             L.e("onReceive","RADIO_PLAYER_RESUME");
                             mPView.onPlayerPlaying();
                            break;
                        case "RADIO_PLAYER_ERROR_NETWORK":
                            L.e("onReceive","RADIO_PLAYER_ERROR_NETWORK");
                            // Every error event also cancels the interactor's marquee repeat.
                            cancelMarqueeRepeat();
                            mPView.onPlayerErrorNetwork();
                            break;
                        case "RADIO_PLAYER_ERROR_STREAMING":
                            L.e("onReceive","RADIO_PLAYER_ERROR_STREAMING");
                            mPView.onPlayerErrorStreaming();
                            cancelMarqueeRepeat();
                            break;
                        case "RADIO_SERVER_ERROR":
                            L.e("onReceive","RADIO_PLAYER_ERROR_STREAMING");
                            mPView.onServerError();
                            cancelMarqueeRepeat();
                            break;
                        case "RADIO_METADATA":
                            sendMetadataupdate(intent);
                            break;
                    }
                }
            }
        };
    }

    /**
     * Envía la actualización respecto a la metadata
     * @param intent
     */
    private void sendMetadataupdate(Intent intent){
        Metadata metadata = (Metadata) intent.getSerializableExtra("RADIO_METADATA_UPDATE");
        if(metadata != null){
            // Stored before the view is notified, so DataManager always holds the latest metadata
            // shown.
            DataManager.getInstance().setActualMetadata(metadata);
            mPView.onMetadataUpdate(metadata);
        }
    }


    @Override
    public void onConfigReady(Configurator obj) {
        // A null configuration shows a server error, unless the view has been detached meanwhile.
        // A configuration without streaming is dropped silently: there is no service init and no
        // error.
        if (obj != null) {
            if (obj.getStreaming() != null) {
                DataManager.getInstance().setConfigObj(obj);
                DataManager.getInstance().setSocialConfg(obj.getSocial());
                // The service is initialised before image polling starts.
                sendObjMessageService("RADIO_INIT_ACTION", "RADIO_INIT_ACTION", obj);
                mPlayInteractor.repeatGetImgActualSet(mPView);
                    /* Si existe información del video se muestra el fragmento */
                if(obj.getVideo() != null && !obj.getVideo().getVideoID().isEmpty()){
                    if(mPView != null){
                        mPView.onVideoAvailable();
                    }
                }
            }
        } else if (mPView != null) {
            mPView.onServerError();
        }
    }

    @Override
    public void onProgReady(List<Dia> listDias) {}

    @Override
    public void onError(Throwable t) {
        // Unreachable-host or refused-connection errors show the network error; every other error
        // shows the server error. Nothing is shown once the view has been detached.
        if (mPView == null) {
            return;
        }
        if (t instanceof UnknownHostException || t instanceof ConnectException) {
            /* No hay acceso a intenet */
            mPView.onPlayerErrorNetwork();

        } else {
            /* Si el response es inconsistente, o cualquier otro error */
            mPView.onServerError();

        }
    }


    private void cancelMarqueeRepeat(){
        mApiInteractor.cancelMarqueeRepeat();
    }
}
