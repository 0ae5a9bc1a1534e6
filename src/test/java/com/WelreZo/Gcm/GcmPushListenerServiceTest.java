/*
 * Checks how the push listener service turns one incoming message into a notification, or into
 * none. A ping only logs an analytics event, an info message opens MainActivity with the push
 * action, and a web link opens its URL for viewing. Every case goes through push(), which starts
 * the service with a message intent, lets Host deliver it, waits until the service stops itself
 * for that start, and returns whatever notification is left under the shared id. Images come from
 * the station server, so an empty or missing image must still post the notification without a
 * picture.
 */
package com.WelreZo.Gcm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.WelreZo.Host;
import com.WelreZo.R;
import com.WelreZo.Notifications.NotificationFactory;
import com.WelreZo.UI.Activity.MainActivity;
import com.WelreZo.data.Constants;
import com.google.android.gms.gcm.GcmListenerService;

import java.net.URI;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class GcmPushListenerServiceTest {

    private static final String IMG = URI.create(Constants.STATION_URL).resolve("../img/programa.png").toString();
    private static final String LINK = "https://example.org/nota";

    private Host host;
    private Application app;
    private NotificationManager notifications;
    /**
     * Host numbers starts from 1 in delivery order, so the nth push is handled once the service
     * has called stopSelf with id n.
     */
    private int sent;

    @Before
    public void setUp() throws Exception {
        // Starts the station server once per JVM; the new Host then clears the app's in-memory
        // data and stops the previous host's radio.
        Host.station();
        host = new Host();
        app = RuntimeEnvironment.getApplication();
        notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /** Starts the service with one message as Play services would; returns the push notification left. */
    private Notification push(String... extras) {
        // Clearing first means a null result shows that this message posted nothing, not that an
        // earlier notification is still there.
        notifications.cancelAll();
        Intent message = new Intent(app, GcmPushListenerService.class).putExtra(GcmListenerService.EXTRA_FROM, "000000000000");
        // Extras come as key, value pairs; an odd count would throw at extras[i + 1].
        for (int i = 0; i < extras.length; i += 2) {
            message.putExtra(extras[i], extras[i + 1]);
        }
        app.startService(message);
        // Taking the id before the wait gives the lambda a fixed value for this push.
        int id = ++sent;
        // Waits up to 15 s for the service to finish this exact start, so the notification is
        // never read before the message is handled.
        assertTrue(host.runUntil(() -> host.service(GcmPushListenerService.class) != null
                && shadowOf(host.service(GcmPushListenerService.class)).getStopSelfId() == id, 15000));
        // All kinds of push share NotificationFactory.notifID, so this returns the latest one, or
        // null.
        return shadowOf(notifications).getNotification(NotificationFactory.notifID);
    }

    private static String title(Notification n) {
        return n.extras.getString(Notification.EXTRA_TITLE);
    }

    private static Intent opens(Notification n) {
        // The saved intent is the one the PendingIntent was built from, which shows where a tap
        // leads.
        return shadowOf(n.contentIntent).getSavedIntent();
    }

    private static void assertOpensMainActivity(Notification n) {
        assertEquals(MainActivity.class.getName(), opens(n).getComponent().getClassName());
        assertEquals(NotificationFactory.NOTIFICATION_PUSH, opens(n).getAction());
    }

    private static void assertOpensLink(Notification n) {
        assertEquals(Intent.ACTION_VIEW, opens(n).getAction());
        assertEquals(LINK, opens(n).getDataString());
    }

    @Test
    public void messagesBecomeTheMatchingNotification() {
        assertNull(push("isPing", "true"));
        assertTrue(ShadowLog.getLogsForTag("Analytics").stream().anyMatch(l -> l.msg.startsWith("event: GCM / PING / ")));

        Notification info = push("isweblink", "false", "title", "Programa especial", "message", "Hoy a las 9");
        assertEquals("Programa especial", title(info));
        assertEquals("Hoy a las 9", info.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertNull(info.extras.get(Notification.EXTRA_PICTURE));
        assertOpensMainActivity(info);

        Notification infoImage = push("isweblink", "false", "title", "Programa especial", "message", "Hoy", "imageUrl", IMG);
        assertNotNull(infoImage.extras.get(Notification.EXTRA_PICTURE));
        assertOpensMainActivity(infoImage);

        // "Hola" has four characters, so, like any title of five or fewer, it is replaced by
        // push_notitle, as the last test shows.
        Notification link = push("isweblink", "true", "webTitle", "Hola", "textResume", "Lee la nota", "url", LINK);
        assertEquals(app.getString(R.string.push_notitle), title(link));
        assertNull(link.extras.get(Notification.EXTRA_PICTURE));
        assertOpensLink(link);

        Notification linkImage = push("isweblink", "true", "webTitle", "Nota del día", "url", LINK, "imageUrl", IMG);
        assertEquals("Nota del día", title(linkImage));
        assertNotNull(linkImage.extras.get(Notification.EXTRA_PICTURE));
        assertOpensLink(linkImage);
    }

    @Test
    public void bundleFlagsAndFieldsMakeThePush() {
        // isPing wins over isweblink: the message still posts nothing.
        assertNull(push("isPing", "true", "isweblink", "true", "webTitle", "Enlace web", "url", LINK));

        // With isweblink false the info fields are used and webTitle and url are ignored.
        Notification info = push("isweblink", "false", "webTitle", "Titulo web", "url", LINK, "title", "Titulo info");
        assertEquals("Titulo info", title(info));
        assertOpensMainActivity(info);

        // Without isweblink the message is handled as info, yet "Titulo info" is not used; the tap
        // intent's message extra carries the same fallback title.
        Notification noType = push("title", "Titulo info");
        assertEquals(app.getString(R.string.push_notitle), title(noType));
        assertEquals(title(noType), opens(noType).getStringExtra(NotificationFactory.NOTIFICATION_MESSAGE));
        assertOpensMainActivity(noType);

        // An empty imageUrl leaves no picture, and the link still opens.
        Notification emptyImage = push("isweblink", "true", "webTitle", "Enlace web", "url", LINK, "imageUrl", "");
        assertNull(emptyImage.extras.get(Notification.EXTRA_PICTURE));
        assertOpensLink(emptyImage);

        // falta.png is not served, so the failed download leaves no picture but the notification
        // is still posted with its title.
        Notification missingImage = push("isweblink", "true", "webTitle", "Enlace web", "url", LINK,
                "imageUrl", URI.create(Constants.STATION_URL).resolve("../img/falta.png").toString());
        assertEquals("Enlace web", title(missingImage));
        assertNull(missingImage.extras.get(Notification.EXTRA_PICTURE));
        assertOpensLink(missingImage);
    }

    @Test
    public void titlesLongerThanFiveCharactersAreKept() {
        // "Radio" has exactly five characters and is replaced, "Radio!" has six and is kept, so a
        // title must be strictly longer than five.
        assertEquals(app.getString(R.string.push_notitle), title(push("isweblink", "false", "title", "Radio")));
        assertEquals("Radio!", title(push("isweblink", "false", "title", "Radio!")));
    }
}
