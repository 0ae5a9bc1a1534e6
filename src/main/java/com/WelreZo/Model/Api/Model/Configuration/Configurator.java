package com.WelreZo.Model.Api.Model.Configuration;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Modelo homólogo a la configuración del JSON (json&url): streaming, redes sociales y video.
 * Es Parcelable para poder enviarlo en un Intent; Streaming, Social y Video no lo son, por eso
 * sus campos se escriben uno a uno.
 */
public class Configurator implements Parcelable {

    private Streaming streaming;
    private Social social;
    private Video video;

    protected Configurator(Parcel in) {
        if (in.readByte() == 1) {
            streaming = new Streaming(in.readString(), in.readString(), in.readString(), in.readString());
        }
        if (in.readByte() == 1) {
            social = new Social(in.readString(), in.readString(), in.readString(), in.readString());
        }
        if (in.readByte() == 1) {
            video = new Video(in.readString());
        }
    }

    public Streaming getStreaming() {
        return streaming;
    }

    public Social getSocial() {
        return social;
    }

    public Video getVideo() {
        return video;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Un byte indica si el objeto existe, seguido de sus campos en el orden del constructor.
        if (streaming != null) {
            dest.writeByte((byte) 1);
            dest.writeString(streaming.getSD());
            dest.writeString(streaming.getHD());
            dest.writeString(streaming.getMetadata());
            dest.writeString(streaming.getExtraUrl());
        } else {
            dest.writeByte((byte) 0);
        }
        if (social != null) {
            dest.writeByte((byte) 1);
            dest.writeString(social.getFACEBOOK());
            dest.writeString(social.getTWITTER());
            dest.writeString(social.getINSTAGRAM());
            dest.writeString(social.getYOUTUBE());
        } else {
            dest.writeByte((byte) 0);
        }
        if (video != null) {
            dest.writeByte((byte) 1);
            dest.writeString(video.getVideoID());
        } else {
            dest.writeByte((byte) 0);
        }
    }

    public static final Creator<Configurator> CREATOR = new Creator<Configurator>() {
        @Override
        public Configurator createFromParcel(Parcel in) {
            return new Configurator(in);
        }

        @Override
        public Configurator[] newArray(int size) {
            return new Configurator[size];
        }
    };
}
