/*
 * Tests the VIP area of the me tab in two flows. In one, a new non-member buys VIP1 with points
 * after a failed Alipay attempt; in the other, a seeded member views VIP videos and writes and
 * deletes VIP news. Screens are reached through AppRunner.open or by launching the intent the
 * previous screen started, and screens started for a result have that result delivered back by
 * hand with receiveResult. Loads and saves are asynchronous, so checks wait on visible text, list
 * row counts or isFinishing.
 */
package com.calnenix.android.storesecretary.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.ListView;

import com.calnenix.android.storesecretary.AppRunner;
import com.calnenix.android.storesecretary.HomeActivity;
import com.calnenix.android.storesecretary.R;
import com.calnenix.android.storesecretary.me.activity.VideoVipListActivity;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;
import backend.Store;

/** The VIP page from the me tab: the member's card, renewal, bills, VIP videos and VIP news. */
@RunWith(RobolectricTestRunner.class)
public class VipTest {

    @Before
    public void setUp() {
        AppRunner.boot();
    }

    private static boolean toasted(String text) {
        return AppRunner.await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * Searches all visible text under the window's decor view, so it matches the string anywhere
     * on screen.
     */
    private static boolean shows(Activity a, String text) {
        return AppRunner.await(() -> AppRunner.visibleText(a.getWindow().getDecorView()).contains(text));
    }

    private static ListView list(Activity a) {
        // Unwraps the pull-to-refresh container to its inner ListView, so row counts refer to that
        // list.
        return ((PullToRefreshListView) a.findViewById(R.id.pulltorefreshview)).getRefreshableView();
    }

    /** Opens the pay screen's picker, taps its first row and hands the choice back. */
    private static void pickFirst(Activity pay, int opener) {
        AppRunner.tap(pay.findViewById(opener));
        Intent toPicker = shadowOf(pay).getNextStartedActivityForResult().intent;
        Activity picker = AppRunner.launch(toPicker);
        // Always taps the first row, so the pay screen receives the first level and the first
        // duration the picker lists.
        AppRunner.row((RecyclerView) picker.findViewById(R.id.rv_list), 0).performClick();
        picker.findViewById(R.id.right_txt).performClick();
        // The picker was started for a result, which is delivered to the pay screen by hand.
        shadowOf(pay).receiveResult(toPicker, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    @Test
    public void aMemberRenewsByPointsAfterAnUnpaidAlipayAndTheBillListsIt() {
        JsonObject user = AppRunner.newUser("13900000031", "quarry12");
        // 2000 points cover the 990-point price and leave 1010 after the purchase, as the member
        // page checks later.
        user.addProperty("points", 2000);
        user.addProperty("auth_status", "2");
        HomeActivity home = AppRunner.meTab("13900000031", "quarry12");
        Activity vip = AppRunner.open(home, R.id.layout_me_vip);
        assertTrue(shows(vip, "剩余积分：2000"));
        assertTrue(shows(vip, "未开通"));
        String page = AppRunner.visibleText(vip.getWindow().getDecorView());
        for (String entry : new String[]{"返回", "续费", "购买管理", "账单", "VIP视频", "推荐产品", "预算产品"}) {
            assertTrue(entry + " not shown", page.contains(entry));
        }
        // A non-member tapping VIP videos gets a refusal toast instead of the video list.
        AppRunner.tap(vip.findViewById(R.id.ly_vip_sp));
        assertEquals("您还不是VIP用户", ShadowToast.getTextOfLatestToast());

        Activity pay = AppRunner.open(vip, R.id.tv_xufei);
        pickFirst(pay, R.id.layout_dengji);
        pickFirst(pay, R.id.layout_shichang);
        AppRunner.tap(pay.findViewById(R.id.tv_confirm));
        // The default first payment way fails; tapping row 1 of rv_select then switches to points.
        assertTrue(toasted("支付失败"));
        AppRunner.row((RecyclerView) pay.findViewById(R.id.rv_select), 1).performClick();
        AppRunner.tap(pay.findViewById(R.id.tv_confirm));
        // The pay screen finishing is the signal that the points purchase went through.
        assertTrue("points not taken", AppRunner.await(pay::isFinishing));

        // The VIP page is opened again so it shows the new level and the reduced balance.
        Activity member = AppRunner.open(home, R.id.layout_me_vip);
        assertTrue(shows(member, "VIP1  特权"));
        assertTrue(shows(member, "剩余积分：1010"));
        Activity bills = AppRunner.open(member, R.id.tv_record);
        assertTrue("bill not listed", AppRunner.await(() -> AppRunner.rows(list(bills)) == 1));
        String bill = AppRunner.visibleText(AppRunner.row(list(bills), 0));
        // The single bill must name the purchase, its price in points and the payment way.
        assertTrue(bill, bill.contains("购买VIP1 1个月") && bill.contains("990积分") && bill.contains("积分支付"));
    }

    @Test
    public void aMemberSeesVipVideosAndWritesAndDeletesVipNews() {
        // This seeded account already shows VIP1, so tapping VIP videos opens the list instead of
        // the refusal toast.
        HomeActivity home = AppRunner.meTab("13800000001", "stone123");
        Activity vip = AppRunner.open(home, R.id.layout_me_vip);
        assertTrue(shows(vip, "VIP1  特权"));
        Activity videos = AppRunner.open(vip, R.id.ly_vip_sp);
        assertEquals(VideoVipListActivity.class, videos.getClass());
        assertTrue("videos not listed", AppRunner.await(() -> AppRunner.rows(list(videos)) == 1));
        assertTrue(AppRunner.visibleText(AppRunner.row(list(videos), 0)).contains("鱼肚白大板加工现场"));

        Activity news = AppRunner.open(home, R.id.layout_me_vip_news);
        // Two news items exist at the start, three after writing and two again after the delete.
        assertTrue("news not listed", AppRunner.await(() -> AppRunner.rows(list(news)) == 2));
        AppRunner.tap(news.findViewById(R.id.right_txt));
        Intent toWrite = shadowOf(news).getNextStartedActivityForResult().intent;
        Activity write = AppRunner.launch(toWrite);
        ((EditText) write.findViewById(R.id.edit_desc)).setText("荒料新到，欢迎看货");
        AppRunner.tap(write.findViewById(R.id.tv_confirm));
        assertTrue("news not sent", AppRunner.await(write::isFinishing));
        // The writer's result is passed back with no data intent; the list must reload on the
        // result alone, with the new item first.
        shadowOf(news).receiveResult(toWrite, shadowOf(write).getResultCode(), null);
        assertTrue("new news not listed", AppRunner.await(() -> AppRunner.rows(list(news)) == 3));
        assertTrue(AppRunner.visibleText(AppRunner.row(list(news), 0)).contains("荒料新到，欢迎看货"));

        AppRunner.tap(AppRunner.row(list(news), 0).findViewById(R.id.tv_delete));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue("news not deleted", AppRunner.await(() -> AppRunner.rows(list(news)) == 2));
        // The store must also hold two news rows with user_id 1, so the delete reached the backend
        // as well as the list.
        assertEquals(2, Backend.store().where("news", n -> Store.num(n, "user_id") == 1).size());
    }
}
