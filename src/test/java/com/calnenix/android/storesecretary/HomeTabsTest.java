/*
 * Drives HomeActivity's bottom tab buttons under Robolectric and checks which fragment the support
 * fragment manager leaves visible. Each test boots the app through AppRunner and then builds a
 * fresh HomeActivity. The tests expect to start logged out, so the exchange and me tabs start
 * LoginActivity for a result instead of switching. A login result that carries a tag is fed back
 * to choose the tab to open.
 */
package com.calnenix.android.storesecretary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.calnenix.android.storesecretary.home.fragment.HomeFragment;
import com.calnenix.android.storesecretary.index.LoginActivity;
import com.calnenix.android.storesecretary.me.fragment.MeFragment;
import com.calnenix.android.storesecretary.qiye.fragment.QiyeFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/** HomeActivity's tab rules. */
@RunWith(RobolectricTestRunner.class)
public class HomeTabsTest {
    /**
     * Rebuilt before every test, so clicks in one test never carry into another.
     */
    private HomeActivity home;

    @Before
    public void setUp() {
        // Runs before buildActivity so that the activity is created on top of the booted app.
        AppRunner.boot();
        // setup() drives create, start, resume and visible, so the tab views and the first
        // fragment exist before any click.
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
    }

    /**
     * Returns the first fragment of the given type that is attached and not hidden, or null. A
     * fragment that was kept but hidden by a tab switch counts as not shown.
     */
    private Fragment shown(Class<? extends Fragment> type) {
        for (Fragment f : ((FragmentActivity) home).getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f) && f.isAdded() && !f.isHidden()) {
                return f;
            }
        }
        return null;
    }

    @Test
    public void loggedOutTheExchangeAndMeTabsAskForLoginWithTheirTag() {
        // Each pair holds a tab button id and an index into the expected tag: 0 for the exchange
        // tab and 1 for the me tab.
        for (int[] tab : new int[][]{{R.id.btn_pager_jiaoliu, 0}, {R.id.btn_pager_mine, 1}}) {
            home.findViewById(tab[0]).performClick();
            // Pops the next activity started for a result, so each loop pass checks the start
            // caused by its own click.
            ShadowActivity.IntentForResult started = shadowOf(home).getNextStartedActivityForResult();
            assertEquals(LoginActivity.class.getName(), started.intent.getComponent().getClassName());
            // Both tabs share request code 9001, so only the tag_id extra tells their logins
            // apart.
            assertEquals(9001, started.requestCode);
            assertEquals(tab[1] == 0 ? "tag_jiaoliu" : "tag_mine", started.intent.getStringExtra("tag_id"));
        }
        // The clicks must not change the tab: the home tab stays visible and no me fragment is
        // shown.
        assertTrue(shown(HomeFragment.class) != null);
        assertNull(shown(MeFragment.class));
    }

    @Test
    public void aTabSwitchShowsThatTabAndALoginResultOpensTheTabItNames() {
        home.findViewById(R.id.btn_pager_qiye).performClick();
        // Idles the main looper so that any posted fragment transaction runs before the visibility
        // checks.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(shown(QiyeFragment.class) != null);
        assertNull(shown(HomeFragment.class));

        home.findViewById(R.id.btn_pager_mine).performClick();
        // While logged out, the me tab starts the login screen; its intent is reused below as the
        // request that the result answers.
        Intent login = shadowOf(home).getNextStartedActivityForResult().intent;
        // receiveResult pairs the intent with its request code and delivers RESULT_OK with
        // tag_mine, so the result switches the tab, not a click.
        shadowOf(home).receiveResult(login, Activity.RESULT_OK, new Intent().putExtra("tag_id", "tag_mine"));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(shown(MeFragment.class) != null);
        // The company tab shown earlier must be hidden after the switch.
        assertFalse(shown(QiyeFragment.class) != null);
    }
}
