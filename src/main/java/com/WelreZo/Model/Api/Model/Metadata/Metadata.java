package com.WelreZo.Model.Api.Model.Metadata;

import java.io.Serializable;

/**
 * Modelo de la canción en reproducción: artista, título y álbum. Homólogo al JSON del api de
 * metadata por defecto; es Serializable para viajar en los Intents del servicio.
 */
public class Metadata implements Serializable {

    private String artist;
    private String title;
    private String album;

    public Metadata() {
    }

    public Metadata(String artist, String title, String album) {
        this.artist = artist;
        this.title = title;
        this.album = album;
    }

    public String getArtist() {
        return artist;
    }

    public void setArtist(String artist) {
        this.artist = artist;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAlbum() {
        return album;
    }

    public void setAlbum(String album) {
        this.album = album;
    }

    /**
     * @return true cuando no hay artista ni título
     */
    public boolean isEmpty() {
        return (artist == null || artist.isEmpty()) && (title == null || title.isEmpty());
    }
}
