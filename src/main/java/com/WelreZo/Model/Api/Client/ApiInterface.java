/*
 * Declares the Retrofit endpoints the app calls on the station server. Each annotation holds a
 * relative path that is resolved against the base URL of whichever Retrofit instance creates this
 * interface. One method returns a Call, which the caller must execute or enqueue. The others
 * return RxJava Observables, which only work with a Retrofit that has the RxJava call adapter
 * registered.
 */
package com.WelreZo.Model.Api.Client;

import com.WelreZo.Model.Api.Model.Artista.Artista;
import com.WelreZo.Model.Api.Model.Configuration.Configurator;
import com.WelreZo.Model.Api.Model.GCM.RegisterResponse;
import com.WelreZo.Model.Api.Model.Interaccion.InteractResponse;
import com.WelreZo.Model.Api.Model.Marquee.MarqueeObj;
import com.WelreZo.Model.Api.Model.Metadata.Metadata;
import com.WelreZo.Model.Api.Model.Programacion.Dia;

import java.util.List;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

import rx.Observable;

/**
 * Interfaz encargada de hacer las llamadas al api necesarias
 * para cada petición a los endpoints
 */
public interface ApiInterface {

    /**
     * The lang query parameter carries the user's language, and no request is sent until the
     * returned Call is executed or enqueued.
     */
    @GET("exec")
    Call<Metadata> getMetadataDefault(@Query("lang") String userLan); //GET CON RESPUESTA POR DEFECTO

    //Datos del artista
    @GET("mobiledata.php?json&actual")
    Observable<Artista> getActualSet();

    //Configuración Streaming y Social
    @GET("mobiledata.php?json&url")
    Observable<Configurator> getConfig();

    //INTERACCION SOCIAL
    @Multipart @POST("mobiledata.php") Observable<InteractResponse> interactSend(
            @Part MultipartBody.Part image,
            @Part("postSocialAdd") RequestBody socialAdd,
            @Part("post_user") RequestBody user,
            @Part("post_txt") RequestBody post_txt,
            @Part("post_secret") RequestBody secret);

    /**
     * The response body must be a JSON array, and each element is mapped to a Dia.
     */
    @GET("mobiledata.php?json&prog") Observable<List<Dia>> getProgramacion();

    @GET("mobiledata.php?noticias=1") Observable<MarqueeObj> getMarquesina();

    /**
     * Retrofit appends token after the fixed token_reg=1, so a token abc is sent as
     * mobiledata.php?token_reg=1&token=abc.
     */
    @GET("mobiledata.php?token_reg=1") Observable<RegisterResponse> registerToken(@Query("token") String token);

}
