package com.WelreZo.Model.Api.Client;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.simplexml.SimpleXmlConverterFactory;

/**
 * Clase encargada de crear el cliente retrofit para consumir el api de la estación
 * según las necesidades de las peticiones
 */
public class ApiClient {
    //Objeto encargado de preservar el Retrofit en un Singleton
    //para hacer las llamadas
    private static Retrofit retrofitXML = null;
    private static Retrofit retrofitJSON = null;

    //Objeto OkHhtpClient para asi personalizar los parámetros de red
    private static OkHttpClient client;

    /**
     * Método encargado de otorgar el cliente OK HTTP para realizar las llamadas
     * al api, configurado para seguir redirecciones
     *
     * @return Cliente HTTP
     */
    public static OkHttpClient getOKClient() {
        OkHttpClient.Builder clientbuilder = new OkHttpClient.Builder();
        clientbuilder.followRedirects(true);

        return clientbuilder.build();
    }

    /**
     * Retornamos la instancia del Objeto Retrofit para que funcione como singleton
     * inicializamos retrofit con base en la URL del API, le asignamos el cliente de peticiones
     * http, le asignamos un factory para que pueda convertir XML en objetos Java automáticamente
     * gracias al parseo de SimpleXML.
     *
     * @return Retrofit preparado para usar
     */
    public static Retrofit getXMLClient() {
        if (retrofitXML == null) {
            retrofitXML = new Retrofit.Builder()
                    .baseUrl(com.WelreZo.data.Constants.STATION_URL)
                    .client(getOKClient())
                    .addConverterFactory(SimpleXmlConverterFactory.create())
                    .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                    .build();
        }
        return retrofitXML;
    }

    public static Retrofit getJSONClient() {
        if (retrofitJSON == null) {
            retrofitJSON = new Retrofit.Builder()
                    .baseUrl(com.WelreZo.data.Constants.STATION_URL)
                    .client(getOKClient())
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                    .build();
        }
        return retrofitJSON;
    }

    /**
     * Metodo para obtener el cliente RetroFit y enviar llamadas a apis externas
     *
     * @param url url a la cual se hara la petición
     * @return cliente configurado con la url nueva
     */
    public static Retrofit getClient(String url) {
        return new Retrofit.Builder()
                .baseUrl(url)
                .client(getOKClient())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build();
    }

}
