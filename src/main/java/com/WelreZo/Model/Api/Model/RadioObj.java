/*
 * Describes a radio stream for playback through its SD and HD stream addresses, a metadata address
 * and an optional user agent. The three constructors fill different subsets of these and leave the
 * rest null. isURLStreamingLoaded tells callers whether both stream addresses are present.
 */
package com.WelreZo.Model.Api.Model;

import java.io.Serializable;

/**
 * Modelo encargado de definir el objeto radio
 * con sus valores de streaming en SD y HD mas el agente de usuario
 * y la url de metadata
 */
public class RadioObj implements Serializable {
    private String urlStreamSD;
    private String metadataURL;
    private String urlStreamHD;
    private String userAgent;

    /**
     * The parameter order here is SD, HD, user agent, metadata, which differs from the
     * three-argument form, where the metadata address comes third.
     */
    public RadioObj(String urlStreamsd, String urlStreamhd, String userAgent, String metadataURL) {
        this.urlStreamSD = urlStreamsd;
        this.urlStreamHD = urlStreamhd;
        this.userAgent = userAgent;
        this.metadataURL = metadataURL;
    }

    /**
     * Leaves userAgent null.
     */
    public RadioObj(String urlStreamsd, String urlStreamhd, String metadataURL) {
        this.urlStreamSD = urlStreamsd;
        this.urlStreamHD = urlStreamhd;
        this.metadataURL = metadataURL;
    }

    /**
     * Fills only the SD address, so HD stays null and isURLStreamingLoaded returns false until
     * setUrlStreamHD supplies one.
     */
    public RadioObj(String urlStream, String metadataURL) {
        this.urlStreamSD = urlStream;
        this.metadataURL = metadataURL;
    }

    public String getUrlStreamSD() {
        return urlStreamSD;
    }

    public void setUrlStreamSD(String urlStream) {
        this.urlStreamSD = urlStream;
    }

    public String getUserAgent() {
        return userAgent;
    }

    public void setUserAgent(String userAgent) {
        this.userAgent = userAgent;
    }

    public String getMetadataURL() {
        return metadataURL;
    }

    public void setMetadataURL(String metadataURL) {
        this.metadataURL = metadataURL;
    }

    public String getUrlStreamHD() {
        return urlStreamHD;
    }

    public void setUrlStreamHD(String urlStreamHD) {
        this.urlStreamHD = urlStreamHD;
    }

    public boolean isURLStreamingLoaded() {
        boolean resp = false;
        if (urlStreamSD != null && urlStreamHD != null) {
            if (urlStreamSD.length() > 0 && urlStreamHD.length() > 0) {
                resp = true;
            }
        }
        return resp;
    }
}
