/*
 * Keeps one process-wide copy of what the app has fetched from the station server, so other parts
 * can read it without asking again: configuration, social settings, the weekly schedule, the
 * current program and the current metadata. Each setter only stores the reference it is given and
 * each getter returns it unchanged, with no checks or loading here. Every value is null until its
 * setter runs, or, for artistaActual, until the public field is assigned.
 */
package com.WelreZo.data;

import com.WelreZo.Model.Api.Model.Artista.Artista;
import com.WelreZo.Model.Api.Model.Configuration.Configurator;
import com.WelreZo.Model.Api.Model.Configuration.Social;
import com.WelreZo.Model.Api.Model.Metadata.Metadata;
import com.WelreZo.Model.Api.Model.Programacion.Dia;

import java.util.List;

/**
 * Singleton que guarda en memoria los datos obtenidos del servidor: configuración, redes
 * sociales, programación semanal, artista/programa actual y metadata actual.
 */
public class DataManager {

    /**
     * Host in the tests sets this back to null by reflection, so each new Host starts with empty
     * data.
     */
    private static DataManager mInstance;

    private Configurator configObj;
    private Social socialConfg;
    /**
     * Stays null until setProgSemanal runs; tests wait on a non-null value as the sign that the
     * schedule arrived.
     */
    private List<Dia> progSemanal;
    private Metadata actualMetadata;

    /**
     * Programa actual; también se lee directamente como campo.
     */
    public Artista artistaActual;

    private DataManager() {
    }

    /**
     * Synchronized so two threads calling at once cannot each build an instance; the first call
     * creates it and later calls return the same one.
     */
    public static synchronized DataManager getInstance() {
        if (mInstance == null) {
            mInstance = new DataManager();
        }
        return mInstance;
    }

    public Configurator getConfigObj() {
        return configObj;
    }

    public void setConfigObj(Configurator configObj) {
        this.configObj = configObj;
    }

    public Social getSocialConfg() {
        return socialConfg;
    }

    public void setSocialConfg(Social socialConfg) {
        this.socialConfg = socialConfg;
    }

    public List<Dia> getProgSemanal() {
        return progSemanal;
    }

    public void setProgSemanal(List<Dia> progSemanal) {
        this.progSemanal = progSemanal;
    }

    public Artista getArtistaActual() {
        return artistaActual;
    }

    public void setArtistaActual(Artista artistaActual) {
        this.artistaActual = artistaActual;
    }

    public Metadata getActualMetadata() {
        return actualMetadata;
    }

    public void setActualMetadata(Metadata actualMetadata) {
        this.actualMetadata = actualMetadata;
    }
}
