/*
 * The stored user is flagged to receive messages before sign-in. The settings tab must show that
 * state, and tapping the switch must write "0" to the stored record. Opening a fresh chat home
 * must then read the switch back as off.
 */
package com.calnenix.android.storesecretary.jiaoliu;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.CheckBox;

import com.calnenix.android.storesecretary.AppRunner;
import com.calnenix.android.storesecretary.HomeActivity;
import com.calnenix.android.storesecretary.R;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import backend.Backend;
import backend.Store;

/** The chat home's settings tab: receiving new messages, kept by the server. */
@RunWith(RobolectricTestRunner.class)
public class MessageSettingsTest {

    @Before
    public void setUp() {
        AppRunner.boot();
    }

    /**
     * Each call opens a new chat home and selects its settings view, so the second call reads the
     * state again.
     */
    private static CheckBox settings(HomeActivity home) {
        home.findViewById(R.id.txv_jiaoliu_friends).performClick();
        Activity chatHome = AppRunner.follow(home);
        chatHome.findViewById(R.id.rl_add_friend).performClick();
        return (CheckBox) chatHome.findViewById(R.id.switch_receive_message);
    }

    @Test
    public void receivingNewMessagesIsTurnedOffAndTheScreenReadsItBack() {
        JsonObject user = Backend.store().find("users", "mobile", "13800000001");
        // The store record is changed before sign-in, so the settings screen must load 1 and show
        // the box checked.
        user.addProperty("receive_message", 1);
        HomeActivity home = AppRunner.exchangeTab("13800000001", "stone123");
        CheckBox receive = settings(home);
        // The check state is read only after the latest dialog has closed.
        assertTrue(AppRunner.await(() -> !ShadowDialog.getLatestDialog().isShowing()));
        assertTrue(receive.isChecked());
        ((android.view.View) receive.getParent()).findViewById(R.id.view_receive_message).performClick();
        assertTrue(AppRunner.await(() -> "0".equals(Store.text(user, "receive_message"))));

        CheckBox reopened = settings(home);
        assertTrue(AppRunner.await(() -> !reopened.isChecked()));
    }
}
