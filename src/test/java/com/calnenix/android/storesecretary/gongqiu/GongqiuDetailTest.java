/*
 * Seeds ten comments on supply post 23, walks from the exchange tab's full list to that post's
 * detail page, and checks the page against the backend store. The post's own text is read from the
 * view the list adapter builds at position 1, and comments come from the rows. Each step builds on
 * the one before. It posts a new comment, loads a second page, replies to a tapped comment and
 * posts another plain comment. A confirmed call must then add one report and one SMS notice for
 * the poster's number.
 */
package com.calnenix.android.storesecretary.gongqiu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.calnenix.android.storesecretary.AppRunner;
import com.calnenix.android.storesecretary.HomeActivity;
import com.calnenix.android.storesecretary.R;
import com.google.gson.JsonObject;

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
 * A supply post's detail as a user opens it from the exchange tab's full list: its text, contact
 * and views, comments in pages, a comment and a reply, and a call to the poster with its reports.
 */
@RunWith(RobolectricTestRunner.class)
public class GongqiuDetailTest {

    @Before
    public void setUp() {
        AppRunner.boot();
    }

    /**
     * The visible text of the whole activity window.
     */
    private static String text(Activity a) {
        return AppRunner.visibleText(a.getWindow().getDecorView());
    }

    /**
     * Queries the store on each call, so the result grows as the page posts. supply_id was
     * inserted as a number and is compared through Store.text against "23".
     */
    private static List<JsonObject> comments() {
        return Backend.store().where("comments", c -> "23".equals(Store.text(c, "supply_id")));
    }

    /** The list laid out on a tall screen, so that its rows below the detail's header are views. */
    private static View laidOutRow(ListView list, int position) {
        // Measures the list at exactly 1080 by 20000 pixels and lays it out, so rows beyond a
        // phone-sized screen also become child views. getChildAt needs the position minus the
        // first visible position, because children are counted from the first row shown.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    @Test
    public void aPostFromTheFullListShowsItsDetailCommentsAndCallsThePoster() {
        // Ten comments fill one first page; their created_at minutes run from 11 to 20, so each
        // has a distinct time.
        for (int i = 1; i <= 10; i++) {
            JsonObject c = new JsonObject();
            c.addProperty("supply_id", 23);
            c.addProperty("user_id", 3);
            c.addProperty("nickname", "云浮石场");
            c.addProperty("content", "第" + i + "条留言");
            c.addProperty("created_at", "2025-12-25 10:" + (10 + i) + ":00");
            Backend.store().insert("comments", c);
        }
        // The views count is read before the detail opens, because opening it must show the stored
        // count plus one.
        JsonObject post = Backend.store().get("supplies", "23");
        long views = Store.num(post, "views");
        HomeActivity home = AppRunner.exchangeTab("13800000001", "stone123");
        AppRunner.tap(home.getWindow().getDecorView(), "更多");
        Activity all = AppRunner.follow(home);
        ListView rows = (ListView) all.findViewById(R.id.listview_fragment);
        // The full list must load five rows; the loop then scans them for the post's title.
        assertTrue("supply list", AppRunner.await(() -> AppRunner.rows(rows) == 5));
        int row = 0;
        while (!AppRunner.visibleText(AppRunner.row(rows, row)).contains("供应蒙古黑大板")) {
            row++;
        }
        AppRunner.tap(AppRunner.row(rows, row), "供应蒙古黑大板");
        Activity detail = AppRunner.follow(all);

        // The header view built here is kept and polled again by later waits.
        ListView list = (ListView) detail.findViewById(android.R.id.list);
        View head = list.getAdapter().getView(1, null, list);
        assertTrue("detail", AppRunner.await(() -> AppRunner.visibleText(head).contains("现货蒙古黑，质量稳定，欢迎来电。")));
        // The title, phone and view count are searched in the window text plus the header's text,
        // since they may sit in either.
        String shown = text(detail) + AppRunner.visibleText(head);
        assertTrue(shown, shown.contains("供应详情") && shown.contains("供应蒙古黑大板") && shown.contains("13800000003")
                && shown.contains("浏览数：" + (views + 1)));
        // Ten rows and a reply count of 10 mean that the ten seeded comments loaded as the first
        // page.
        assertTrue("first page", AppRunner.await(() -> AppRunner.rows(list) == 10 && AppRunner.visibleText(head).contains("回复(10)")));

        ((EditText) detail.findViewById(R.id.et_discuss)).setText("还有现货吗");
        // The new comment must be stored under user_id 1, be the last stored comment, and appear
        // at row 0.
        AppRunner.tap(detail.findViewById(R.id.tv_sendDiscuss));
        assertTrue("comment", AppRunner.await(() -> "评论成功".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals("1", Store.text(comments().get(comments().size() - 1), "user_id"));
        assertTrue("listed first", AppRunner.await(() -> AppRunner.visibleText(AppRunner.row(list, 0)).contains("还有现货吗")));
        ((com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2<ListView>) detail).onPullUpToRefresh(null);
        assertTrue("second page", AppRunner.await(() -> AppRunner.rows(list) == 11));

        // Position header count plus one is the second comment row, since row 0 is the comment
        // just posted. This makes the next send a reply to a seeded comment.
        AppRunner.tap(laidOutRow(list, list.getHeaderViewsCount() + 1));
        ((EditText) detail.findViewById(R.id.et_discuss)).setText("多少钱一方");
        AppRunner.tap(detail.findViewById(R.id.tv_sendDiscuss));
        assertTrue("reply", AppRunner.await(() -> comments().size() == 12));
        // Index 11 is the twelfth comment: ten seeded, the first new comment, then the reply. This
        // relies on the store keeping insertion order.
        JsonObject reply = comments().get(11);
        // A reply's content is prefixed with the nickname it answers, and it must carry a
        // reply_id.
        assertEquals("回复云浮石场:多少钱一方", Store.text(reply, "content"));
        assertTrue(Store.num(reply, "reply_id") > 0);
        // After a reply the list drops back to ten rows with the reply on top, so it reloads from
        // the first page instead of appending.
        assertTrue("reloaded from the first page", AppRunner.await(() -> AppRunner.rows(list) == 10
                && AppRunner.visibleText(AppRunner.row(list, 0)).contains("多少钱一方") && AppRunner.visibleText(head).contains("回复(10)")));
        ((EditText) detail.findViewById(R.id.et_discuss)).setText("好的");
        // A send after the reply must be a plain comment again, with no reply prefix in its
        // content.
        AppRunner.tap(detail.findViewById(R.id.tv_sendDiscuss));
        assertTrue("a comment after the reply", AppRunner.await(() -> comments().size() == 13));
        assertEquals("好的", Store.text(comments().get(12), "content"));

        // Notices to the poster's number are counted first so that the call step can be checked as
        // adding exactly one.
        int notices = Backend.store().where("sms_notices", n -> "13800000003".equals(Store.text(n, "mobile"))).size();
        // Granted so that the permission check before the call passes.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        AppRunner.tap(detail.findViewById(R.id.ly_mobile));
        // The dial intent is checked only after the dialog's confirm button.
        AppRunner.tap(ShadowDialog.getLatestDialog().findViewById(R.id.btn_commit));
        Intent call = shadowOf(detail).getNextStartedActivity();
        assertEquals("tel:13800000003", call.getDataString());
        assertTrue("call reports", AppRunner.await(() -> Backend.store().find("company_reports", "supply_id", "23") != null
                && Backend.store().where("sms_notices", n -> "13800000003".equals(Store.text(n, "mobile"))).size() == notices + 1));
        // The report for the call is stored with type 4.
        assertEquals("4", Store.text(Backend.store().find("company_reports", "supply_id", "23"), "type"));
    }
}
