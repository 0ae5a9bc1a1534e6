/*
 * Checks two behaviors of the radio notification classes through what is posted under id 7. After
 * dismiss, metadata updates no longer post, and playmode posts again showing the metadata received
 * before the dismiss. Lights and vibration set on a NotificationHelper before launchNotification
 * are still present after a second launch.
 */
package com.WelreZo.Notifications;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.Color;
import android.widget.TextView;

import com.WelreZo.Model.Api.Model.Metadata.Metadata;
import com.WelreZo.R;
import com.WelreZo.UI.Activity.MainActivity;
import com.WelreZo.service.Radio.RadioService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CustomNotificationFactoryTest {

    private final Context app = RuntimeEnvironment.getApplication();

    private Notification posted() {
        // Id 7 is the one both tests pass to their constructors; the result is null when nothing
        // is showing.
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(7);
    }

    @Test
    public void staysClosedAfterDismissUntilPlaymode() {
        CustomNotificationFactory factory = new CustomNotificationFactory(app, 7, R.layout.notificacion, R.drawable.notif_welrezo, "radio");
        factory.setActivityTarget(MainActivity.class);
        factory.setServiceTarget(RadioService.class);
        factory.init();
        factory.playmode();
        factory.metadataUpdate(new Metadata("Artista", "Tema", ""));
        assertNotNull(posted());
        // The update with "Otro" is dropped, not just hidden: reopening below still shows
        // "Artista".
        factory.dismiss();
        factory.metadataUpdate(new Metadata("Otro", "Tema 2", ""));
        assertNull(posted());
        factory.playmode();
        assertEquals("Artista", artist());
        // Once reopened, updates post again.
        factory.metadataUpdate(new Metadata("Otro", "Tema 2", ""));
        assertEquals("Otro", artist());
    }

    @Test
    public void lightsAndVibrationSetBeforeLaunchStayOnEveryPost() {
        NotificationHelper helper = new NotificationHelper(app, 7, R.layout.notificacion, R.drawable.notif_welrezo, "radio");
        helper.SetLedsAction(Color.BLUE, 1000, 500);
        helper.SetVibration(new long[]{0, 300});
        helper.launchNotification();
        // Launching twice checks that a later post keeps the lights and vibration set earlier.
        helper.launchNotification();
        assertEquals(Color.BLUE, posted().ledARGB);
        assertEquals(500, posted().ledOffMS);
        // Masking to the two flags ignores any others; FLAG_NO_CLEAR keeps the notification when
        // the user clears all.
        assertEquals(Notification.FLAG_SHOW_LIGHTS | Notification.FLAG_NO_CLEAR, posted().flags & (Notification.FLAG_SHOW_LIGHTS | Notification.FLAG_NO_CLEAR));
        assertArrayEquals(new long[]{0, 300}, posted().vibrate);
    }

    private String artist() {
        // apply inflates the posted RemoteViews so text1, where the first metadata argument
        // appears, can be read.
        return ((TextView) posted().contentView.apply(app, null).findViewById(R.id.text1)).getText().toString();
    }
}
