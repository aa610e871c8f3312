package com.calnenix.android.storesecretary.gongqiu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.calnenix.android.storesecretary.AppRunner;
import com.calnenix.android.storesecretary.R;
import com.calnenix.android.storesecretary.index.LoginActivity;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import backend.Backend;
import backend.Store;

/** A supply post's detail with its comments, and a logged-in user commenting on it, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class GongqiuDetailTest {

    @Before
    public void setUp() {
        AppRunner.boot();
    }

    private static String text(Activity a) {
        return AppRunner.visibleText(a.getWindow().getDecorView());
    }

    private static int commentRows(Activity a) {
        ListView list = (ListView) a.findViewById(android.R.id.list);
        return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    @Test
    public void aPostShowsItsCommentsAndALoggedInUserAddsOne() {
        Activity login = Robolectric.buildActivity(LoginActivity.class,
                new Intent().putExtra("from", "home")).setup().get();
        ((EditText) login.findViewById(R.id.username)).setText("13800000001");
        ((EditText) login.findViewById(R.id.edt_act_login_password)).setText("stone123");
        login.findViewById(R.id.txv_login_button).performClick();
        assertTrue("login did not finish", AppRunner.await(login::isFinishing));

        JsonObject post = Backend.store().get("supplies", "1");
        int before = Backend.store().where("comments", c -> "1".equals(Store.text(c, "supply_id"))).size();
        long views = Store.num(post, "views");
        Activity detail = Robolectric.buildActivity(GongqiuDetailActivity.class,
                new Intent().putExtra("type", 0).putExtra("supplyId", "1")).setup().get();
        assertTrue("detail not shown", AppRunner.await(() -> text(detail).contains(Store.text(post, "title"))));
        assertTrue("comments not shown", AppRunner.await(() -> commentRows(detail) == before));
        String shown = text(detail);
        assertTrue(shown, shown.contains("供应详情"));
        assertTrue(shown, shown.contains(Store.text(post, "content")));
        assertTrue(shown, shown.contains(Store.text(post, "mobile")));
        assertTrue(shown, shown.contains("回复(" + before + ")"));
        assertEquals(views + 1, Store.num(post, "views"));

        ((EditText) detail.findViewById(R.id.et_discuss)).setText("  这批货还有吗  ");
        detail.findViewById(R.id.tv_sendDiscuss).performClick();
        assertTrue("no success toast", AppRunner.await(() -> "评论成功".equals(ShadowToast.getTextOfLatestToast())));
        List<JsonObject> after = Backend.store().where("comments", c -> "1".equals(Store.text(c, "supply_id")));
        assertEquals(before + 1, after.size());
        JsonObject added = after.get(after.size() - 1);
        assertEquals("这批货还有吗", Store.text(added, "content"));
        assertEquals("1", Store.text(added, "user_id"));
        assertTrue("new comment not listed", AppRunner.await(() -> commentRows(detail) == before + 1
                && text(detail).contains("这批货还有吗")));
        assertEquals("", ((EditText) detail.findViewById(R.id.et_discuss)).getText().toString());
    }
}
