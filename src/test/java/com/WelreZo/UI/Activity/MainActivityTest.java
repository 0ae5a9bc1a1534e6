package com.WelreZo.UI.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.WelreZo.Host;
import com.WelreZo.R;
import com.WelreZo.UI.Fragments.EnvivoFragment;
import com.WelreZo.UI.Fragments.InteractFragment;
import com.WelreZo.UI.Fragments.ProgramacionFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;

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
        host.step();

        ViewPager pager = (ViewPager) activity.findViewById(R.id.pager);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals("En vivo", pager.getAdapter().getPageTitle(0));
        assertTrue(activity.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof EnvivoFragment));
        assertTrue(activity.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof ProgramacionFragment));
        assertTrue(activity.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof InteractFragment));
        assertNotNull((TextView) activity.findViewById(R.id.marquee));
        RoboMenu menu = new RoboMenu(activity);
        assertTrue(activity.onCreateOptionsMenu(menu));
        assertNotNull(menu.findItem(R.id.action_social));
        assertNotNull(menu.findItem(R.id.action_about));
    }
}
