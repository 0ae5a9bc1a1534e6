package com.WelreZo.service.Radio.RadioPlayer.Metadata;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Lee el título que suena desde un stream Shoutcast/ICY: pide la metadata con Icy-MetaData: 1,
 * salta los icy-metaint bytes del primer bloque de audio y lee el bloque de metadata que sigue
 * (StreamTitle='Artista - Título';).
 */
public class IcyStreamMeta {

    private static final Pattern STREAM_TITLE = Pattern.compile("StreamTitle='(.*?)';");

    private URL streamUrl;
    private String artist;
    private String title;

    public IcyStreamMeta(URL streamUrl) {
        this.streamUrl = streamUrl;
    }

    /**
     * Abre el stream una vez y actualiza artista y título. Sin cabecera icy-metaint, o con un
     * StreamTitle vacío, no queda título (ver {@link #isError()}).
     */
    public void refreshMeta() throws IOException {
        artist = null;
        title = null;

        HttpURLConnection urlConnection = (HttpURLConnection) streamUrl.openConnection();
        try {
            urlConnection.setRequestProperty("Icy-MetaData", "1");
            // El stream no termina nunca: sin límite de lectura un servidor mudo dejaría la tarea
            // esperando para siempre.
            urlConnection.setConnectTimeout(15000);
            urlConnection.setReadTimeout(15000);
            urlConnection.connect();

            String icyMetaint = urlConnection.getHeaderField("icy-metaint");
            if (icyMetaint == null) {
                return;
            }
            int metadataOffset;
            try {
                metadataOffset = Integer.parseInt(icyMetaint.trim());
            } catch (NumberFormatException e) {
                return;
            }

            InputStream in = urlConnection.getInputStream();
            BufferedInputStream buf = new BufferedInputStream(in);

            // ignorar el primer bloque de audio
            long skipped = 0;
            while (skipped < metadataOffset) {
                long n = buf.skip(metadataOffset - skipped);
                if (n <= 0) {
                    if (buf.read() < 0) {
                        return;
                    }
                    n = 1;
                }
                skipped += n;
            }

            // largo de la metadata, en bloques de 16 bytes
            int metadataLength = buf.read();
            if (metadataLength <= 0) {
                return;
            }
            byte[] bytes = new byte[metadataLength * 16];
            int read = 0;
            while (read < bytes.length) {
                int n = buf.read(bytes, read, bytes.length - read);
                if (n < 0) {
                    break;
                }
                read += n;
            }
            String metadata = new String(bytes, 0, read, "UTF-8");

            Matcher matcher = STREAM_TITLE.matcher(metadata);
            if (matcher.find()) {
                parseStreamTitle(matcher.group(1).trim());
            }
        } finally {
            urlConnection.disconnect();
        }
    }

    /**
     * "Artista - Título" se separa en el primer " - ". Sin separador el artista queda vacío ("")
     * y todo el texto es el título.
     */
    private void parseStreamTitle(String streamTitle) {
        if (streamTitle.isEmpty()) {
            return;
        }
        int sep = streamTitle.indexOf(" - ");
        if (sep >= 0) {
            artist = streamTitle.substring(0, sep).trim();
            title = streamTitle.substring(sep + 3).trim();
        } else {
            artist = "";
            title = streamTitle;
        }
    }

    /**
     * @return true cuando no hay título (stream sin metadata, título vacío o sin leer aún)
     */
    public boolean isError() {
        return title == null || title.isEmpty();
    }

    public String getArtist() {
        return artist;
    }

    public String getTitle() {
        return title;
    }
}
