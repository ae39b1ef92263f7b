/*
 * Robolectric test of the launcher's four tab bar, plus two lookup helpers other tests reuse to
 * reach a tab's page. Each check clicks a tab, idles the main looper, then compares every tab's
 * selected state and every page's visibility against the clicked index. The helpers search the
 * activity's support fragment manager by class, so they only find pages that have already been
 * added.
 */
package com.bratanor.weike;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.bratanor.weike.fragment.FindFragment;
import com.bratanor.weike.fragment.HomeFragment;
import com.bratanor.weike.fragment.MessageFragment;
import com.bratanor.weike.fragment.MineFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Before
    public void setUp() throws Exception {
        // Runs before every test, so each test starts with the backend up.
        Backend.start();
    }

    /** J1: the launcher opens the four tabs, and each tab shows its own page. */
    @Test
    public void tabsShowTheirPages() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, new Intent(Intent.ACTION_MAIN)).setup().get();
        int[] tabs = {R.id.home_tv, R.id.find_tv, R.id.message_tv, R.id.mine_tv};
        Class<?>[] pages = {HomeFragment.class, FindFragment.class, MessageFragment.class, MineFragment.class};
        // Visits every tab once and ends on index 0, so the first tab is also checked after being
        // left and selected again, not only in the state launch gives it.
        for (int i : new int[]{1, 2, 3, 0}) {
            activity.findViewById(tabs[i]).performClick();
            // Lets the fragment transaction posted by the click run before visibility is read.
            ShadowLooper.idleMainLooper();
            for (int other = 0; other < tabs.length; other++) {
                assertEquals(other == i, activity.findViewById(tabs[other]).isSelected());
                Fragment page = page(activity, pages[other]);
                // A page that was never added counts as not visible, so an unopened tab passes as
                // long as it is not the clicked one.
                assertEquals(other == i, page != null && page.isVisible());
            }
        }
    }

    /** The tab page of that class, once added. */
    static Fragment page(FragmentActivity activity, Class<?> cls) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (cls.isInstance(fragment)) {
                return fragment;
            }
        }
        return null;
    }

    /** A view of that tab page (tab pages share ids: look them up in their own page). */
    static <T extends View> T view(FragmentActivity activity, Class<?> cls, int id) {
        // The page must already be added with its view created; ids repeat across pages, so a
        // lookup on the activity could return another page's view.
        return page(activity, cls).getView().findViewById(id);
    }
}
