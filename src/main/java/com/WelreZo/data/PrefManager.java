package com.WelreZo.data;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Singleton de acceso a las SharedPreferences. Requiere {@link #init(Context)} antes de leer o
 * guardar valores.
 */
public class PrefManager {

    private static PrefManager mInstance;

    private Context mCtx;

    private PrefManager() {
    }

    public static synchronized PrefManager getInstance() {
        if (mInstance == null) {
            mInstance = new PrefManager();
        }
        return mInstance;
    }

    /**
     * Guarda el contexto de la aplicación para abrir las preferencias.
     */
    public void init(Context ctx) {
        this.mCtx = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
    }

    private SharedPreferences getPrefs(String prefsName) {
        return mCtx.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
    }

    public void saveValue(String prefsName, String key, String value) {
        getPrefs(prefsName).edit().putString(key, value).apply();
    }

    /**
     * @return el valor guardado, o null cuando no existe
     */
    public String retrieveValue(String prefsName, String key) {
        return getPrefs(prefsName).getString(key, null);
    }

    public void saveBooleanValue(String prefsName, String key, boolean value) {
        getPrefs(prefsName).edit().putBoolean(key, value).apply();
    }

    /**
     * @return el valor guardado, o false cuando no existe
     */
    public boolean retrieveBooleanValue(String prefsName, String key) {
        return getPrefs(prefsName).getBoolean(key, false);
    }
}
