package com.WelreZo.Utils;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import com.WelreZo.Model.Api.Model.Artista.Artista;

import java.io.File;

/**
 * Compartir lo que suena con otras aplicaciones.
 */
public class ShareUtils {

    /**
     * Abre el selector de aplicaciones con el texto. Si el programa actual tiene su imagen
     * cargada, la guarda en un archivo y la adjunta como imagen.
     *
     * @param text    texto a compartir
     * @param act     actividad desde la que se comparte
     * @param artista programa actual, puede ser null
     */
    public static void share(String text, Activity act, Artista artista) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_TEXT, text);
        intent.setType("text/plain");

        Bitmap bmp = null;
        if (artista != null && artista.getActualProg() != null) {
            bmp = artista.getActualProg().getBitImg();
        }
        if (bmp != null) {
            File imgFile = FileUtils.createFileByName(act, "programa_share.png");
            // Si no se pudo guardar, se comparte solo el texto.
            if (FileUtils.saveBitmap(bmp, imgFile, Bitmap.CompressFormat.PNG, 100)) {
                intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(imgFile));
                intent.setType("image/png");
            }
        }

        act.startActivity(Intent.createChooser(intent, null));
    }
}
