/*
 * Adds the voice settings fragment to a FragmentActivity and lays its list out on a 720×1280 frame
 * so that the first row exists. It then clicks that row's toggle twice. Each click swaps the icon
 * between the checkout and checkin drawables and flips BNSettingManager's auto-update flag. After
 * the first click, the flag for showing the auto-update dialog is false.
 */
package com.baidu.navisdk.ui.navivoice.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.baidu.navisdk.R;
import com.baidu.navisdk.comapi.setting.BNSettingManager;
import com.baidu.navisdk.ui.navivoice.VoiceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The voice settings page's switch for updating the installed packs by themselves. */
@RunWith(RobolectricTestRunner.class)
public class VoiceSettingFragmentTest {
    /**
     * Drawables are compared by the resource id they were created from, so icon returns that id.
     */
    private static int icon(ImageView view) {
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void theAutoUpdateSwitchTurnsOnAndOff() {
        VoiceSettingFragment page = new VoiceSettingFragment();
        // The page gets its VoiceManager before the transaction creates its view; the other two
        // arguments are null in this test.
        page.attach(new VoiceManager(), null, null);
        ActivityController<FragmentActivity> host = Robolectric.buildActivity(FragmentActivity.class).setup();
        // commitNow runs the transaction at once, so getView() below is not null.
        host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        RecyclerView list = page.getView().findViewById(R.id.voice_setting_recycleview);
        shadowOf(Looper.getMainLooper()).idle();
        // A RecyclerView makes its row views only while it is measured and laid out; without this,
        // getChildAt(0) would be null.
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 1280);
        ImageView toggle = list.getChildAt(0).findViewById(R.id.nsdk_voice_item_setting_btn);
        // The switch starts off: the checkout icon.
        assertEquals(R.drawable.nsdk_set_checkout_icon, icon(toggle));

        toggle.performClick();
        assertEquals(R.drawable.nsdk_set_checkin_icon, icon(toggle));
        assertTrue(BNSettingManager.isVoiceAutoUpdate());
        // Once the user chose, the page no longer asks about it.
        assertFalse(BNSettingManager.isShowVoiceAutoUpdateDialog());
        toggle.performClick();
        assertEquals(R.drawable.nsdk_set_checkout_icon, icon(toggle));
        assertFalse(BNSettingManager.isVoiceAutoUpdate());
        // Destroying the host ends the fragment along with the activity.
        host.destroy();
    }
}
