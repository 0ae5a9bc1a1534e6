/*
 * Drives MainActivity under Robolectric, with Host.station() followed by a fresh Host before each
 * test. One test checks the screen the activity builds: a three-page pager and its first title,
 * the three fragments, the marquee and two menu items. The other sends a push message to
 * GcmPushListenerService and waits for its notification. It opens the activity with the intent
 * saved in that notification and counts the Analytics log line the activity writes on creation and
 * again on a new intent.
 */
package com.WelreZo.UI.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.WelreZo.Gcm.GcmPushListenerService;
import com.WelreZo.Host;
import com.WelreZo.Notifications.NotificationFactory;
import com.WelreZo.R;
import com.WelreZo.UI.Fragments.EnvivoFragment;
import com.WelreZo.UI.Fragments.InteractFragment;
import com.WelreZo.UI.Fragments.ProgramacionFragment;
import com.google.android.gms.gcm.GcmListenerService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private Host host;

    @Before
    public void setUp() throws Exception {
        Host.station();
        host = new Host();
    }

    @Test
    public void startsWithThreeTabsMarqueeAndMenu() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // One step lets work posted during setup run before the views are inspected.
        host.step();

        ViewPager pager = (ViewPager) activity.findViewById(R.id.pager);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals("En vivo", pager.getAdapter().getPageTitle(0));
        assertTrue(activity.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof EnvivoFragment));
        assertTrue(activity.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof ProgramacionFragment));
        assertTrue(activity.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof InteractFragment));
        assertNotNull((TextView) activity.findViewById(R.id.marquee));
        // A standalone RoboMenu lets onCreateOptionsMenu be called directly; it must return true
        // and inflate both items.
        RoboMenu menu = new RoboMenu(activity);
        assertTrue(activity.onCreateOptionsMenu(menu));
        assertNotNull(menu.findItem(R.id.action_social));
        assertNotNull(menu.findItem(R.id.action_about));
    }

    @Test
    public void openedPushIsTrackedOnCreateAndOnNewIntent() {
        Application app = RuntimeEnvironment.getApplication();
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        app.startService(new Intent(app, GcmPushListenerService.class).putExtra(GcmListenerService.EXTRA_FROM, "000000000000")
                .putExtra("isweblink", "false").putExtra("title", "Programa especial"));
        // The push is handled asynchronously, so the host keeps running until a notification under
        // NotificationFactory.notifID is posted; the assert fails if it does not appear within the
        // 15000 bound.
        assertTrue(host.runUntil(() -> shadowOf(notifications).getNotification(NotificationFactory.notifID) != null, 15000));
        // The saved intent is what tapping the notification delivers, so the activity is opened
        // with exactly the intent the app built.
        Intent opened = shadowOf(shadowOf(notifications).getNotification(NotificationFactory.notifID).contentIntent).getSavedIntent();
        String event = "event: GCM / Notificacion Abierta / Programa especial";

        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, opened).setup();
        // Only log lines equal to the event text are counted, so other Analytics output is
        // ignored. One line after creation and two after newIntent show that each path logs once.
        assertEquals(1, ShadowLog.getLogsForTag("Analytics").stream().filter(l -> l.msg.equals(event)).count());
        controller.newIntent(opened);
        assertEquals(2, ShadowLog.getLogsForTag("Analytics").stream().filter(l -> l.msg.equals(event)).count());
    }
}
