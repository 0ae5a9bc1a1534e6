package com.WelreZo.Model.Api.Model.Configuration;

/**
 * Video cargado necesario para reproducir en el home de la aplicación, contiene la ID del video
 * de youtube incrustado en la APP
 */
public class Video {
    private String youtube;

    public Video(String video) {
        this.youtube = video;
    }

    public String getVideoID() {
        return youtube;
    }

    public void setYoutube(String youtube) {
        this.youtube = youtube;
    }

}
