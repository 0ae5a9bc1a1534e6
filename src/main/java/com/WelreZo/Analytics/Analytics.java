package com.WelreZo.Analytics;

import android.content.Context;

import com.WelreZo.Logger.L;

/**
 * Registro de eventos y pantallas de la aplicación. No hay servicio de analítica: cada hit se
 * escribe en el log a través de {@link L}.
 */
public class Analytics {

    private static final String TAG = "Analytics";

    private static Analytics mInstance;

    private Analytics() {
    }

    /**
     * Crea la instancia única; llamadas posteriores la conservan.
     */
    public static synchronized void initialize(Context ctx) {
        if (mInstance == null) {
            mInstance = new Analytics();
        }
    }

    /**
     * Requiere {@link #initialize(Context)} antes.
     */
    public static synchronized Analytics getInstance() {
        if (mInstance == null) {
            throw new IllegalStateException("Analytics is not initialized, call initialize(Context) first");
        }
        return mInstance;
    }

    public void trackEvent(String category, String action) {
        L.v(TAG, "event: " + category + " / " + action);
    }

    public void trackEvent(String category, String action, String label) {
        L.v(TAG, "event: " + category + " / " + action + " / " + label);
    }

    public void trackScreenView(String screenName) {
        L.v(TAG, "screen: " + screenName);
    }
}
