/*
 * Sends a user's social post, with or without a photo, to the station server as a multipart POST
 * and reports the outcome through InteractCallback. The constructor builds the ApiInterface once
 * from the shared JSON Retrofit in ApiClient. Each send builds the form parts, runs the request on
 * the IO scheduler and delivers the result on the Android main thread. There, onError or onNext
 * picks which callback method fires.
 */
package com.WelreZo.Model.Api;

import com.WelreZo.Model.Api.Client.ApiClient;
import com.WelreZo.Model.Api.Client.ApiInterface;
import com.WelreZo.Model.Api.Model.Interaccion.InteractResponse;
import com.WelreZo.data.Constants;

import java.io.File;
import java.net.ConnectException;
import java.net.UnknownHostException;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Retrofit;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Clase encarcada de realizar la interacción con el módulo social del sitio
 * para enviar los mensajes entrantes al público
 */
public class SocialInteractor {

    /**
     * Created from the JSON Retrofit, so the InteractResponse is parsed with Gson.
     */
    private ApiInterface apiJSONService;

    public SocialInteractor() {
        Retrofit client = ApiClient.getJSONClient();
        apiJSONService = client.create(ApiInterface.class);
    }

    /**
     * Interacción de envió de mensajes social
     *
     * @param file     archivo a enviar
     * @param name     nombre del usuario
     * @param texto    texto del mensaje
     * @param callback callback
     */
    public void sendMultimediaMessage(File file, String name, String texto, final InteractCallback callback) {
        // The postSocialAdd field is always sent as the literal "1".
        RequestBody socialAdd = RequestBody.create(MediaType.parse("multipart/form-data"), "1");
        RequestBody userName = RequestBody.create(MediaType.parse("multipart/form-data"), name);
        RequestBody post_text = RequestBody.create(MediaType.parse("multipart/form-data"), texto);
        // post_secret carries Constants.KEY on every request.
        RequestBody post_secret = RequestBody.create(MediaType.parse("multipart/form-data"), Constants.KEY);
        // Stays null when no file is given, and Retrofit omits a null part, so the post goes out
        // as text only.
        MultipartBody.Part fileToSend = null;
        if (file != null) {
            RequestBody requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), file);
            // The photo is sent under the form field post_foto and keeps its own file name, for
            // example photo.jpg.
            fileToSend = MultipartBody.Part.createFormData("post_foto", file.getName(), requestFile);
        }
        // subscribeOn(io) keeps the network call off the main thread, and observeOn(mainThread)
        // lets the callbacks touch views.
        apiJSONService.interactSend(fileToSend, socialAdd, userName, post_text, post_secret).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<InteractResponse>() {
            @Override public void onCompleted() {

            }

            // A failed connection or an unresolved host becomes onNetworkError. Every other
            // failure, such as an HTTP error status or a parse error, becomes onErrorSend. A null
            // callback silently drops the result.
            @Override public void onError(Throwable e) {
                if (callback == null) {
                    return;
                }
                if (e instanceof ConnectException || e instanceof UnknownHostException) {
                    callback.onNetworkError();
                } else {
                    callback.onErrorSend();
                }
            }

            // isAdd() decides between success and a rejected post, and a null response fires no
            // callback at all.
            @Override public void onNext(InteractResponse response) {
                if (response != null) {
                    if (response.isAdd()) {
                        if (callback != null) {
                            callback.onMessageSend();
                        }
                    } else {
                        if (callback != null) {
                            callback.onErrorSend();
                        }
                    }
                }
            }
        });
    }

    /**
     * Inteface para llevar a la vista las acciones que ocurrieron a partir
     * del envío de interacciones
     */
    public interface InteractCallback {
        /**
         * Runs on the main thread when the server reports the post as added.
         */
        void onMessageSend();

        /**
         * Runs when the server rejects the post or the request fails for a reason other than the
         * network.
         */
        void onErrorSend();

        /**
         * Runs on a ConnectException or an UnknownHostException.
         */
        void onNetworkError();
    }
}
