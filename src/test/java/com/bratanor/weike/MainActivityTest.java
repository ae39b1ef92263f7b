package com.bratanor.weike;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import androidx.fragment.app.Fragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Before
    public void setUp() throws Exception {
        Backend.start();
    }

    /** J1: the launcher opens the four tabs, and each tab shows its own page. */
    @Test
    public void tabsShowTheirPages() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, new Intent(Intent.ACTION_MAIN)).setup().get();
        int[] tabs = {R.id.home_tv, R.id.find_tv, R.id.message_tv, R.id.mine_tv};
        for (int tab : new int[]{tabs[1], tabs[2], tabs[3], tabs[0]}) {
            activity.findViewById(tab).performClick();
            ShadowLooper.idleMainLooper();
            List<Fragment> pages = activity.getSupportFragmentManager().getFragments();
            int shown = 0;
            for (Fragment page : pages) {
                shown += page.isHidden() ? 0 : 1;
            }
            assertEquals(1, shown);
            for (int other : tabs) {
                assertEquals(other == tab, activity.findViewById(other).isSelected());
            }
        }
        assertEquals(4, activity.getSupportFragmentManager().getFragments().size());
    }
}
