/*
 * Tests the VIP purchase-management screen. One test lists the user's purchase posts, publishes
 * one through IssueBuyActivity and deletes it; the other covers a publish that fails because the
 * network cannot be reached. Both set a location, accept the offered city, log in on the me tab
 * and go from the VIP page to purchase management. Published posts are checked in the store's
 * supplies table.
 */
package com.calnenix.android.storesecretary.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;
import android.widget.ListView;

import com.calnenix.android.storesecretary.AppRunner;
import com.calnenix.android.storesecretary.HomeActivity;
import com.calnenix.android.storesecretary.R;
import com.calnenix.android.storesecretary.widget.LoadingUpDialog;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;
import backend.Store;

/** The VIP's purchase management: the user's purchase posts, publishing one (IssueBuyActivity) and deleting it. */
@RunWith(RobolectricTestRunner.class)
public class BuyManageTest {

    @Before
    public void setUp() {
        AppRunner.boot();
    }

    @Test
    public void aPurchaseIsPublishedListedAndDeleted() {
        // Sets a location in 云浮市 that the app then offers as its city. takeOfferedCity accepts it,
        // and the post's city_id comes from it.
        AppRunner.locatedIn("云浮市", "22.92", "112.04");
        HomeActivity home = AppRunner.meTab("13800000001", "stone123");
        AppRunner.takeOfferedCity();
        Activity vip = AppRunner.open(home, R.id.layout_me_vip);
        Activity manage = AppRunner.open(vip, R.id.tv_buy_manage);
        ListView rows = ((PullToRefreshListView) manage.findViewById(R.id.pulltorefreshview)).getRefreshableView();
        // The user's own purchases fill ten rows.
        assertTrue("own purchases", AppRunner.await(() -> AppRunner.rows(rows) == 10));

        AppRunner.tap(manage.findViewById(R.id.right_txt));
        // The publish screen is started for a result, and the result is delivered by hand below to
        // refresh the list.
        ShadowActivity.IntentForResult toIssue = shadowOf(manage).getNextStartedActivityForResult();
        Activity issue = AppRunner.launch(toIssue.intent);
        ((EditText) issue.findViewById(R.id.edit_desc)).setText("求购云浮白麻荒料二十方");
        ((EditText) issue.findViewById(R.id.edit_phone)).setText("13800000009");
        AppRunner.tap(issue.findViewById(R.id.tv_confirm));
        assertTrue("published", AppRunner.await(issue::isFinishing));
        JsonObject post = Backend.store().find("supplies", "content", "求购云浮白麻荒料二十方");
        assertEquals("1", Store.text(post, "type"));
        assertEquals("13800000009", Store.text(post, "mobile"));
        // The post is stored with the city taken earlier, not with a city typed on the form.
        assertEquals("26", Store.text(post, "city_id"));

        shadowOf(manage).receiveResult(toIssue.intent, shadowOf(issue).getResultCode(), null);
        // The row count stays ten while the new post moves to the top row.
        assertTrue("listed", AppRunner.await(() -> AppRunner.rows(rows) == 10
                && AppRunner.visibleText(AppRunner.row(rows, 0)).contains("求购云浮白麻荒料二十方")));

        AppRunner.tap(AppRunner.row(rows, 0).findViewById(R.id.tv_delete));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Once deleted, the post is gone from the top row and from the store.
        assertTrue("deleted", AppRunner.await(() -> !AppRunner.visibleText(AppRunner.row(rows, 0)).contains("求购云浮白麻荒料二十方")));
        assertNull(Backend.store().find("supplies", "content", "求购云浮白麻荒料二十方"));
    }

    @Test
    public void aPurchaseThatFailsOnTheNetworkLeavesTheFormFreeToEdit() {
        AppRunner.locatedIn("云浮市", "22.92", "112.04");
        HomeActivity home = AppRunner.meTab("13800000001", "stone123");
        AppRunner.takeOfferedCity();
        Activity vip = AppRunner.open(home, R.id.layout_me_vip);
        Activity manage = AppRunner.open(vip, R.id.tv_buy_manage);
        AppRunner.tap(manage.findViewById(R.id.right_txt));
        Activity issue = AppRunner.launch(shadowOf(manage).getNextStartedActivityForResult().intent);
        ((EditText) issue.findViewById(R.id.edit_desc)).setText("求购云浮白麻荒料二十方");
        // The network is down: nothing listens where the app's requests go.
        System.setProperty("http.proxyPort", "1");
        // Backend.start sits in finally, so it runs even when the wait fails.
        try {
            AppRunner.tap(issue.findViewById(R.id.tv_confirm));
            // The confirm button is enabled again once the request has failed, which is the sign
            // the test waits on.
            assertTrue("answered", AppRunner.await(() -> issue.findViewById(R.id.tv_confirm).isEnabled()));
        } finally {
            Backend.start();
        }
        assertEquals("请求失败，请检查网络", ShadowToast.getTextOfLatestToast());
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            // After the failure, none of the shown dialogs may be a LoadingUpDialog that is still
            // showing.
            assertFalse("loading dialog left open", d instanceof LoadingUpDialog && d.isShowing());
        }
    }
}
