package com.WelreZo.Model.Api.Model.Marquee;

/**
 * Modelo homólogo a la respuesta de noticias (noticias=1), con el texto de la marquesina.
 */
public class MarqueeObj {

    private String noticias;

    public String getNoticias() {
        return noticias;
    }
}
