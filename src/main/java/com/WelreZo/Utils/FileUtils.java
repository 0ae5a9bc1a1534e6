package com.WelreZo.Utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Archivos de imagen de la aplicación: creación y reducción de fotos antes de enviarlas.
 */
public class FileUtils {

    /**
     * Lado mayor permitido, en píxeles, para una foto enviada.
     */
    private static final int MAX_SIDE = 1280;

    /**
     * Si la imagen tiene un lado mayor que {@link #MAX_SIDE}, la reduce manteniendo la proporción
     * y la guarda como JPEG nuevo en la carpeta de archivos de la app. Si no hace falta, o el
     * archivo no es una imagen, devuelve el mismo archivo.
     *
     * @return el archivo a usar
     */
    public static File scaleFileFromBitmapisNeeded(Context ctx, File file) {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getPath(), bounds);
        int width = bounds.outWidth;
        int height = bounds.outHeight;
        if (width <= 0 || height <= 0 || Math.max(width, height) <= MAX_SIDE) {
            return file;
        }

        // Primero se decodifica reducida en potencias de 2 para ahorrar memoria.
        BitmapFactory.Options options = new BitmapFactory.Options();
        int sample = 1;
        while (Math.max(width, height) / (sample * 2) >= MAX_SIDE) {
            sample *= 2;
        }
        options.inSampleSize = sample;
        Bitmap decoded = BitmapFactory.decodeFile(file.getPath(), options);
        if (decoded == null) {
            return file;
        }

        float scale = (float) MAX_SIDE / Math.max(decoded.getWidth(), decoded.getHeight());
        Bitmap scaled = decoded;
        if (scale < 1f) {
            scaled = Bitmap.createScaledBitmap(decoded,
                    Math.max(1, Math.round(decoded.getWidth() * scale)),
                    Math.max(1, Math.round(decoded.getHeight() * scale)), true);
        }

        File out = new File(ctx.getFilesDir(), "scaled_" + file.getName());
        return saveBitmap(scaled, out, Bitmap.CompressFormat.JPEG, 85) ? out : file;
    }

    /**
     * Escribe el bitmap en el archivo con el formato y la calidad dados.
     *
     * @return false cuando no se pudo escribir
     */
    static boolean saveBitmap(Bitmap bmp, File out, Bitmap.CompressFormat format, int quality) {
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(out);
            bmp.compress(format, quality, fos);
            fos.flush();
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    /**
     * @return archivo con ese nombre en la carpeta de imágenes externa de la app (la carpeta se
     * crea si no existe)
     */
    public static File createFileByName(Context ctx, String name) {
        File dir = ctx.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (dir == null) {
            dir = ctx.getFilesDir();
        }
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return new File(dir, name);
    }
}
