/*
 * Sign-in on the me tab, the user's circle posts, the row showing the post text, and the detail
 * screen the list starts are driven in order, with assertions on the screen and on the Backend
 * store. The first test walks through comment, reply, delete and call on one detail activity and
 * one set of stored comments, so the steps cannot be reordered: the comment count goes 2, 3, 4 and
 * back to 3. The second test launches the detail directly for an id the store lacks and taps the
 * favourite and poster views.
 */
package com.calnenix.android.storesecretary.gongqiu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;

import com.calnenix.android.storesecretary.AppRunner;
import com.calnenix.android.storesecretary.HomeActivity;
import com.calnenix.android.storesecretary.R;
import com.calnenix.android.storesecretary.ui.fragment.SupplyDetailsActivity;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import backend.Backend;
import backend.Store;

/**
 * A business-circle post's detail (SupplyDetailsActivity) from the user's own circle posts on the
 * me tab: text, pictures, place and comments; a comment, a reply, deleting one's own comment, a call.
 */
@RunWith(RobolectricTestRunner.class)
public class SupplyDetailsTest {

    /**
     * Every test starts from AppRunner.boot, and the absolute counts asserted below assume the
     * store as that start leaves it.
     */
    @Before
    public void setUp() {
        AppRunner.boot();
    }

    private static RecyclerView comments(Activity a) {
        return (RecyclerView) a.findViewById(R.id.rv_comment);
    }

    /**
     * Only comments whose supply_id text is "32" are kept. The test reads them by position, so
     * get(2) is taken as the newly sent comment and get(3) as the reply, in the order they were
     * stored.
     */
    private static List<JsonObject> stored() {
        return Backend.store().where("comments", c -> "32".equals(Store.text(c, "supply_id")));
    }

    /** Writes into the comment dialog the detail opened and sends it with the keyboard's send key. */
    private static void send(String text) {
        // This reads the latest dialog, so it must follow a tap that opened the comment dialog;
        // otherwise it writes into whichever dialog was opened last.
        EditText field = (EditText) ShadowDialog.getLatestDialog().findViewById(R.id.et_content);
        field.setText(text);
        // Sending through the editor action rather than a button makes the keyboard's send key the
        // path under test.
        field.onEditorAction(EditorInfo.IME_ACTION_SEND);
    }

    @Test
    public void aCirclePostShowsItsDetailTakesCommentsRepliesAndDeletesAndCallsThePoster() {
        HomeActivity home = AppRunner.meTab("13800000001", "stone123");
        Activity circle = AppRunner.open(home, R.id.layout_me_circle);
        ListView rows = ((PullToRefreshListView) circle.findViewById(R.id.pulltorefreshview)).getRefreshableView();
        assertTrue("own circle posts", AppRunner.await(() -> AppRunner.rows(rows) > 0));
        int row = 0;
        // Rows are scanned from 0 until one shows the post text, so the first matching row is the
        // one opened.
        while (!AppRunner.visibleText(AppRunner.row(rows, row)).contains("莆田石材城现货大板，量大从优。")) {
            row++;
        }
        AppRunner.tap(AppRunner.row(rows, row).findViewById(R.id.ly_item));
        Activity detail = AppRunner.follow(circle);

        // The detail fills in after it loads, so the text is awaited before any field is read.
        assertTrue("detail", AppRunner.await(() -> AppRunner.visibleText(detail.getWindow().getDecorView())
                .contains("莆田石材城现货大板，量大从优。")));
        String shown = AppRunner.visibleText(detail.getWindow().getDecorView());
        assertTrue(shown, shown.contains("石材老王") && shown.contains("13800000001") && shown.contains("定位：莆田市荔城区石材城7号"));
        assertEquals(2, ((RecyclerView) detail.findViewById(R.id.rv_photo)).getAdapter().getItemCount());
        // The detail starts with two comments, and each later step is checked against this
        // starting count.
        assertEquals(2, comments(detail).getAdapter().getItemCount());

        AppRunner.tap(detail.findViewById(R.id.imv_comment));
        // Both taps come before send, which needs the dialog they open to be the latest one.
        AppRunner.tap(detail.findViewById(R.id.txv_comment));
        send("欢迎来看货");
        assertTrue("comment", AppRunner.await(() -> comments(detail).getAdapter().getItemCount() == 3));
        // The third stored comment must belong to user "1", the user signed in on the me tab.
        assertEquals("1", Store.text(stored().get(2), "user_id"));

        AppRunner.tap(AppRunner.row(comments(detail), 0));
        // Tapping someone else's comment in row 0 opens the dialog in reply mode, with the
        // commenter's name in the hint.
        assertEquals("回复 云浮石场:", ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.et_content)).getHint().toString());
        send("随时可以看货");
        // The reply must be both stored and listed, so the count becomes 4 in the store and in the
        // adapter.
        assertTrue("reply", AppRunner.await(() -> stored().size() == 4 && comments(detail).getAdapter().getItemCount() == 4));
        // The fourth record must carry reply_id "13", which ties it to the comment in row 0.
        assertEquals("13", Store.text(stored().get(3), "reply_id"));

        // Tapping row 1 opens a confirm dialog rather than a reply. Confirming it must show 删除成功,
        // bring the list back to 3 and remove record "14".
        AppRunner.tap(AppRunner.row(comments(detail), 1));
        AppRunner.tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm));
        assertTrue("deleted", AppRunner.await(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast())
                && comments(detail).getAdapter().getItemCount() == 3));
        assertNull(Backend.store().get("comments", "14"));

        // The notices are counted before the call, so the later check requires exactly one new
        // record: if the count is 2 here, it must be 3 afterwards.
        int notices = Backend.store().where("sms_notices", n -> "13800000001".equals(Store.text(n, "mobile"))).size();
        // The permission is granted before the tap so that the dial intent is started.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        AppRunner.tap(detail.findViewById(R.id.tv_mobile));
        AppRunner.tap(ShadowDialog.getLatestDialog().findViewById(R.id.btn_commit));
        assertEquals("tel:13800000001", shadowOf(detail).getNextStartedActivity().getDataString());
        assertTrue("call report", AppRunner.await(() ->
                Backend.store().where("sms_notices", n -> "13800000001".equals(Store.text(n, "mobile"))).size() == notices + 1));
    }

    /**
     * The id "9999" is not in the store, so the load fails and the screen shows 信息不存在. Taps on the
     * favourite views and the poster's picture must then start nothing and must not finish the
     * activity.
     */
    @Test
    public void aPostThatIsGoneTakesTapsOnFavouriteAndPosterWithoutCrashing() {
        AppRunner.signIn("1");
        Activity detail = AppRunner.launch(new Intent(RuntimeEnvironment.getApplication(), SupplyDetailsActivity.class)
                .putExtra("id", "9999"));
        assertTrue("gone", AppRunner.await(() -> "信息不存在".equals(ShadowToast.getTextOfLatestToast())));
        for (int id : new int[]{R.id.tv_collect, R.id.tv_collect_num_too, R.id.txv_collect, R.id.image_user}) {
            AppRunner.tap(detail.findViewById(id));
        }
        assertNull(shadowOf(detail).getNextStartedActivity());
        assertFalse(detail.isFinishing());
    }
}
