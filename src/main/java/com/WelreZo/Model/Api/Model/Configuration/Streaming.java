/*
 * Holds the station's stream addresses as plain strings: a standard one, a high-quality one, a
 * metadata address and one extra address, all filled by the constructor.
 */
package com.WelreZo.Model.Api.Model.Configuration;

/**
 * Modelo hómologo a la etiqueta Streaming del JSON
 */
public class Streaming {
    private String SD;
    private String HD;
    private String metadata;
    private String extraUrl;

    /**
     * Arguments go in the order SD, HD, metadata, extra, and because all four are strings, swapped
     * arguments still compile and just mix up the URLs.
     */
    public Streaming(String SD, String HD, String metadata, String extraurl) {
        this.SD = SD;
        this.HD = HD;
        this.metadata = metadata;
        this.extraUrl = extraurl;
    }

    public String getSD() {
        return SD;
    }

    public void setSD(String SD) {
        this.SD = SD;
    }

    public String getHD() {
        return HD;
    }

    public void setHD(String HD) {
        this.HD = HD;
    }

    public String getMetadata() {
        return metadata;
    }

    public void setMetadata(String metadata) {
        this.metadata = metadata;
    }

    public String getExtraUrl() {
        return extraUrl;
    }

    public void setExtraUrl(String extraUrl) {
        this.extraUrl = extraUrl;
    }
}
