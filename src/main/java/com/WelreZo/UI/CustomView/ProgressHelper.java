package com.WelreZo.UI.CustomView;

import android.app.Activity;

import mbanje.kurt.fabbutton.FabButton;

/**
 * Maneja el progreso del FabButton desde el hilo de la interfaz.
 */
public class ProgressHelper {

    private final FabButton button;
    private final Activity activity;

    public ProgressHelper(FabButton button, Activity activity) {
        this.button = button;
        this.activity = activity;
    }

    /**
     * Muestra el progreso indeterminado (girando sin fin) en el botón.
     */
    public void startIndeterminate() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                button.setIndeterminate(true);
                button.showProgress(true);
            }
        });
    }
}
