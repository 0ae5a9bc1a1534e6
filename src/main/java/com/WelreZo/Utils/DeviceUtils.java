package com.WelreZo.Utils;

import android.content.Context;
import android.content.res.Configuration;
import android.util.DisplayMetrics;

import java.util.Locale;

/**
 * Datos del dispositivo: idioma, tamaño de pantalla y orientación.
 */
public class DeviceUtils {

    /**
     * @return código del idioma del dispositivo, por ejemplo "es"
     */
    public static String getLanguage() {
        return Locale.getDefault().getLanguage();
    }

    /**
     * @return true cuando la pantalla es de tamaño large o xlarge
     */
    public static boolean isTablet(Context ctx) {
        int size = ctx.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        return size >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    /**
     * @return true cuando la diagonal física de la pantalla supera las 7 pulgadas
     */
    public static boolean getDeviceMoreThan7Inch(Context ctx) {
        DisplayMetrics dm = ctx.getResources().getDisplayMetrics();
        double width = dm.widthPixels / (double) dm.xdpi;
        double height = dm.heightPixels / (double) dm.ydpi;
        return Math.sqrt(width * width + height * height) > 7;
    }

    public static boolean isLandscape(Context ctx) {
        return ctx.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }
}
