package com.WelreZo.Model.Api.Model.Configuration;

/**
 * Objeto contenedor de todas las urls pertenecientes a cada red social de la emisora
 * para facilitar el acceso y la organización de los datos
 */
public class Social {

    public String FACEBOOK;
    public String TWITTER;
    public String INSTAGRAM;
    public String YOUTUBE;

    public Social(String FACEBOOK, String TWITTER, String INSTAGRAM, String YOUTUBE){
        this.FACEBOOK = FACEBOOK;
        this.TWITTER = TWITTER;
        this.INSTAGRAM = INSTAGRAM;
        this.YOUTUBE = YOUTUBE;
    }

    public String getFACEBOOK() {
        return FACEBOOK;
    }

    public void setFACEBOOK(String FACEBOOK) {
        this.FACEBOOK = FACEBOOK;
    }

    public String getTWITTER() {
        return TWITTER;
    }

    public void setTWITTER(String TWITTER) {
        this.TWITTER = TWITTER;
    }

    public String getINSTAGRAM() {
        return INSTAGRAM;
    }

    public void setINSTAGRAM(String INSTAGRAM) {
        this.INSTAGRAM = INSTAGRAM;
    }

    public String getYOUTUBE() {
        return YOUTUBE;
    }

    public void setYOUTUBE(String YOUTUBE) {
        this.YOUTUBE = YOUTUBE;
    }
}
