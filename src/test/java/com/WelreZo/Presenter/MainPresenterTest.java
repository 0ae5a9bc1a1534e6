/*
 * Checks what MainActivity does on start against the station server. The marquee shows the
 * station's news text and fills it again after being cleared, and the push token is sent to the
 * station and stored under TOKEN in the com.WelreZo.sharedPref preferences unless a token is
 * already stored. Each test starts the station server once per JVM and builds a fresh Host, so
 * in-memory data begins empty.
 */
package com.WelreZo.Presenter;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.widget.TextView;

import com.WelreZo.Host;
import com.WelreZo.R;
import com.WelreZo.UI.Activity.MainActivity;
import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.google.android.gms.iid.InstanceID;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class MainPresenterTest {

    /**
     * Must match the news text in the station data exactly, as the waits compare with equals.
     */
    private static final String NOTICIAS = "Bienvenidos a WelreZo Radio: escucha la mejor música las 24 horas y envíanos tus mensajes desde la app.";

    private Host host;
    private Application app;
    private SharedPreferences prefs;

    @Before
    public void setUp() throws Exception {
        Host.station();
        host = new Host();
        app = RuntimeEnvironment.getApplication();
        prefs = app.getSharedPreferences("com.WelreZo.sharedPref", Context.MODE_PRIVATE);
    }

    @Test
    public void marqueeShowsStationNewsAndKeepsPolling() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        TextView marquee = (TextView) activity.findViewById(R.id.marquee);

        assertTrue(host.runUntil(() -> NOTICIAS.equals(marquee.getText().toString()), 15000));
        // Clearing and waiting again shows that a later poll rewrote the text, not only the first
        // load.
        marquee.setText("");
        assertTrue(host.runUntil(() -> NOTICIAS.equals(marquee.getText().toString()), 15000));
    }

    @Test
    public void pushTokenIsRegisteredWithStationAndStored() throws Exception {
        String token = instanceToken();
        Robolectric.buildActivity(MainActivity.class).setup();

        // Waits until the token is stored, then checks that the station also received it.
        assertTrue(host.runUntil(() -> token.equals(prefs.getString("TOKEN", null)), 15000));
        assertTrue(Host.server().tokens().contains(token));
    }

    @Test
    public void storedTokenSkipsTheRequest() throws Exception {
        // commit writes at once, so the token is already stored when the activity starts.
        prefs.edit().putString("TOKEN", "token-guardado").commit();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        TextView marquee = (TextView) activity.findViewById(R.id.marquee);

        // Checked right after setup, so the stored token was found while the activity started.
        assertTrue(ShadowLog.getLogsForTag("TOKEN YA EXISTENTE").stream().anyMatch(l -> l.msg.equals("=>token-guardado")));
        assertTrue(host.runUntil(() -> NOTICIAS.equals(marquee.getText().toString()), 15000));
        // The instance token never reached the station, so the stored token stopped the request.
        assertFalse(Host.server().tokens().contains(instanceToken()));
    }

    private String instanceToken() throws Exception {
        // Asks InstanceID for a token with the gcm_defaultSenderId sender and the GCM scope; the
        // tests compare it with what the app stored and sent.
        return InstanceID.getInstance(app).getToken(app.getString(R.string.gcm_defaultSenderId),
                GoogleCloudMessaging.INSTANCE_ID_SCOPE, null);
    }
}
