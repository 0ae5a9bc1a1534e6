package com.WelreZo.Utils;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import com.WelreZo.Model.Api.Model.Artista.Artista;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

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
            FileOutputStream fos = null;
            try {
                fos = new FileOutputStream(imgFile);
                bmp.compress(Bitmap.CompressFormat.PNG, 100, fos);
                fos.flush();
                intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(imgFile));
                intent.setType("image/png");
            } catch (IOException e) {
                // Sin imagen se comparte solo el texto.
                e.printStackTrace();
            } finally {
                if (fos != null) {
                    try {
                        fos.close();
                    } catch (IOException ignored) {
                    }
                }
            }
        }

        act.startActivity(Intent.createChooser(intent, null));
    }
}
