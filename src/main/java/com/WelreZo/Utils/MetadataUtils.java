package com.WelreZo.Utils;

/**
 * Limpieza de los textos de metadata antes de mostrarlos.
 */
public class MetadataUtils {

    /**
     * Quita los espacios de los extremos y junta los espacios repetidos en uno.
     * Por ejemplo "  Artista   Uno " queda "Artista Uno". null devuelve null.
     */
    public static String cleanMetadataStr(String str) {
        if (str == null) {
            return null;
        }
        return str.trim().replaceAll("\\s+", " ");
    }
}
