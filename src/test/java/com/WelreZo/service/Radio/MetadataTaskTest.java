/*
 * Runs MetadataTask against the station's stream and against a path that isn't a stream, then
 * checks the artist and title each yields. Next it starts RadioService with a configuration whose
 * metadata address has no listener and reads the texts of its notification. poll waits until
 * onMetadataReady fills got. onMetadataEmpty does nothing, so a poll that ends there fails on the
 * wait.
 */
package com.WelreZo.service.Radio;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.WelreZo.Host;
import com.WelreZo.Model.Api.Model.Configuration.Configurator;
import com.WelreZo.Model.Api.Model.Metadata.Metadata;
import com.WelreZo.Model.MetadataListener;
import com.WelreZo.R;
import com.WelreZo.data.Constants;
import com.WelreZo.data.DataManager;
import com.google.gson.Gson;

import java.net.ServerSocket;
import java.net.URL;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MetadataTaskTest {

    private final Context app = RuntimeEnvironment.getApplication();
    private final String station = Constants.STATION_URL.replace("gestion/", "");
    private Host host;
    private Metadata got;

    private void poll(String url) throws Exception {
        got = null;
        MetadataTask task = new MetadataTask();
        task.setListener(new MetadataListener() {
            public void onMetadataReady(Metadata metadata) { got = metadata; }
            public void onMetadataEmpty() { }
        });
        task.execute(new URL(url));
        assertTrue(host.runUntil(() -> got != null, 15000));
    }

    /**
     * Inflates the content view of the notification posted under RadioService.NOTIRADIO and reads
     * one TextView's text from it.
     */
    private String notified(int id) {
        return ((TextView) shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getNotification(RadioService.NOTIRADIO).contentView.apply(app, null).findViewById(id)).getText().toString();
    }

    @Test
    public void icyTitleElseDefaultApiElsePlaceholders() throws Exception {
        Host.station();
        host = new Host();
        poll(station + "stream/sd");
        // The stream's title is split into artist and title. The image path below yields the
        // fallback artist and title instead.
        assertEquals("Artista SD", got.getArtist());
        assertEquals("Canción", got.getTitle());
        poll(station + "img/programa.png");
        assertEquals("WelreZo Radio", got.getArtist());
        assertEquals("Música sin parar", got.getTitle());

        String none;
        // Port 0 picks a free port, and the socket is closed before use. The metadata URL
        // therefore points at a port with no listener.
        try (ServerSocket closed = new ServerSocket(0)) {
            none = "\"http://127.0.0.1:" + closed.getLocalPort() + "/stream/sd\"";
        }
        String sd = "\"" + station + "stream/sd\"";
        // SD, HD and extraUrl all point at the station's stream, so only the metadata address
        // fails.
        DataManager.getInstance().setConfigObj(new Gson().fromJson("{\"streaming\":{\"SD\":" + sd + ",\"HD\":" + sd
                + ",\"metadata\":" + none + ",\"extraUrl\":" + sd + "}}", Configurator.class));
        app.startService(new Intent(app, RadioService.class).setAction(RadioConstants.RADIO_INIT_ACTION));
        String title = app.getString(R.string.empty_metadata_title);
        // The notification must show the empty-metadata title and subtitle strings.
        assertTrue(host.runUntil(() -> host.service(RadioService.class) != null && title.equals(notified(R.id.text1)), 15000));
        assertEquals(app.getString(R.string.empty_metadata_subt_title), notified(R.id.text2));
        // The kill action is handed straight to the running service's onStartCommand.
        host.service(RadioService.class).onStartCommand(new Intent(RadioConstants.RADIO_PLAYER_KILL), 0, 0);
    }
}
