/*
 * Opens the social dialog from MainActivity's menu once the station's social config has loaded. It
 * taps each of the four icons in turn and checks that each starts an ACTION_VIEW activity with its
 * matching URL.
 */
package com.WelreZo.UI.Dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;

import com.WelreZo.Host;
import com.WelreZo.R;
import com.WelreZo.UI.Activity.MainActivity;
import com.WelreZo.data.DataManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SocialDialogTest {

    private Host host;

    @Before
    public void setUp() throws Exception {
        Host.station();
        host = new Host();
    }

    @Test
    public void eachIconOpensItsUrlFromTheStationConfig() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The menu is used only after DataManager's social config is non-null, since the test
        // expects the links to come from it.
        assertTrue(host.runUntil(() -> DataManager.getInstance().getSocialConfg() != null, 15000));

        assertTrue(shadowOf(activity).clickMenuItem(R.id.action_social));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof SocialDialog && dialog.isShowing());

        int[] icons = {R.id.fb, R.id.twt, R.id.instgr, R.id.youtb};
        String[] urls = {"https://facebook.com/welrezo", "https://twitter.com/welrezo",
                "https://instagram.com/welrezo", "https://youtube.com/welrezo"};
        // icons and urls are parallel arrays: index i pairs an icon with the URL its click must
        // open. Each started activity is taken off the queue before the next click.
        for (int i = 0; i < icons.length; i++) {
            dialog.findViewById(icons[i]).performClick();
            Intent opened = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, opened.getAction());
            assertEquals(urls[i], opened.getDataString());
        }
    }
}
