/*
 * Opens MainActivity, picks the about item from its options menu, and checks that the latest
 * dialog is a showing AboutDialog with the expected verLbl text.
 */
package com.WelreZo.UI.Dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.widget.TextView;

import com.WelreZo.Host;
import com.WelreZo.R;
import com.WelreZo.UI.Activity.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class AboutDialogTest {

    @Before
    public void setUp() throws Exception {
        Host.station();
        // The Host is built after station() but never stepped here, so no reference is kept.
        new Host();
    }

    @Test
    public void menuOpensAboutWithVersionLabel() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        assertTrue(shadowOf(activity).clickMenuItem(R.id.action_about));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof AboutDialog && dialog.isShowing());
        assertEquals("Versión 2.09", ((TextView) dialog.findViewById(R.id.verLbl)).getText().toString());
    }
}
