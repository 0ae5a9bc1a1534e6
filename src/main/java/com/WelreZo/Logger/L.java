package com.WelreZo.Logger;

import android.util.Log;

/**
 * Atajo para escribir en el log de Android con una etiqueta y un mensaje.
 */
public class L {

    /**
     * Registra un mensaje de error.
     */
    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    /**
     * Registra un mensaje detallado (verbose).
     */
    public static void v(String tag, String msg) {
        Log.v(tag, String.valueOf(msg));
    }
}
