package com.WelreZo.Model.Api.Model.Artista;

import android.graphics.Bitmap;

/**
 * Programa al aire: id y url de la foto. El bitmap de la foto se carga aparte y no forma parte
 * del JSON.
 */
public class Program {

    private String id;
    private String foto;

    private transient Bitmap bitImg;

    public String getId() {
        return id;
    }

    public String getFoto() {
        return foto;
    }

    public Bitmap getBitImg() {
        return bitImg;
    }

    public void setBitImg(Bitmap bitImg) {
        this.bitImg = bitImg;
    }
}
