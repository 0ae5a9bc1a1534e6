package com.WelreZo.Model.Api.Model.Artista;

/**
 * Modelo homólogo del campo artista del JSON
 * <strong>Modelo usado para mapear el programa o artista en si
 */
public class Artista {

    private Program programa;

    public Artista() {

    }

    public Program getActualProg() {
        return programa;
    }

    public void setActualProg(Program actualProg) {
        this.programa = actualProg;
    }

}
