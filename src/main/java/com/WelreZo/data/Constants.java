package com.WelreZo.data;

/**
 * Valores fijos de la aplicación: claves, direcciones del api y tiempos límite.
 */
public class Constants {

    /**
     * Clave secreta enviada como post_secret con cada mensaje de interacción.
     */
    public static final String KEY = "wz-post-7c41e9";

    /**
     * Clave de desarrollador para el reproductor de YouTube.
     */
    public static final String KEY_YOUTUBE = "YOUTUBE_DEVELOPER_KEY";

    /**
     * Base del api de la estación (gestion/). Se puede cambiar con la propiedad de sistema
     * welrezo.station.url.
     */
    public static final String STATION_URL = System.getProperty("welrezo.station.url", "http://radio.example/gestion/");

    /**
     * Base del api de metadata por defecto, consultada con exec?lang=xx. Se puede cambiar con la
     * propiedad de sistema welrezo.metadata.url.
     */
    public static final String METADATA_DEFAULT_API = System.getProperty("welrezo.metadata.url", "http://radio.example/metadata/");

    /**
     * Minutos que deben pasar entre dos notificaciones push (ver DateUtils.isPassedTime).
     */
    public static final int NOTIFICATION_TIMEOUT = 5;

    /**
     * Minutos que el player puede quedar detenido antes de liberar la conexión.
     */
    public static final int PLAYER_STOPPED_LIMIT = 5;
}
