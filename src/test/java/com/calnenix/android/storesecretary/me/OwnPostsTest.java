/*
 * Drives the own-posts screen end to end under Robolectric. It seeds seventeen supply posts for a
 * new user directly into the backend store, logs that user in on the me tab, then checks paging,
 * opening a detail, deleting the newest post and refreshing the oldest. Every step waits on list
 * rows or the latest toast with AppRunner.await. The steps build on each other: the deletion
 * leaves sixteen rows, and the refresh then acts on the last of those.
 */
package com.calnenix.android.storesecretary.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.ListView;
import android.widget.TextView;

import com.calnenix.android.storesecretary.AppRunner;
import com.calnenix.android.storesecretary.HomeActivity;
import com.calnenix.android.storesecretary.R;
import com.calnenix.android.storesecretary.gongqiu.GongqiuDetailActivity;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;
import backend.Store;

/** The user's own posts from the me tab: two pages, a post's detail, deleting and refreshing a post. */
@RunWith(RobolectricTestRunner.class)
public class OwnPostsTest {

    @Before
    public void setUp() {
        AppRunner.boot();
    }

    @Test
    public void ownPostsArePagedOpenedDeletedAndRefreshed() {
        JsonObject user = AppRunner.newUser("13900000111", "quarry12");
        // Each post's created_at day equals its index, so post 17 is the newest and post 1 the
        // oldest; the row checks below rely on newest-first order.
        for (int i = 1; i <= 17; i++) {
            JsonObject post = new JsonObject();
            post.add("user_id", user.get("id"));
            post.addProperty("type", 1);
            post.addProperty("title", "求购芝麻灰" + i);
            post.addProperty("city_id", 23);
            post.addProperty("created_at", String.format("2025-01-%02d 10:00:00", i));
            Backend.store().insert("supplies", post);
        }
        HomeActivity home = AppRunner.meTab("13900000111", "quarry12");
        Activity posts = AppRunner.open(home, R.id.layout_me_posts);
        ListView list = (ListView) posts.findViewById(R.id.list);
        // Seventeen posts give a first page of 15 rows; tapping load more adds the remaining 2,
        // for 17.
        assertTrue("first page", AppRunner.await(() -> AppRunner.rows(list) == 15));
        AppRunner.tap(posts.findViewById(R.id.tv_loadMore));
        assertTrue("second page", AppRunner.await(() -> AppRunner.rows(list) == 17));
        String newest = AppRunner.visibleText(AppRunner.row(list, 0));
        assertTrue(newest, newest.contains("求购芝麻灰17") && newest.contains("莆田市"));
        // A position equal to the row count lies past the last data row, on the footer; the click
        // must start nothing, so the activity followed next is the detail opened from row 0.
        list.performItemClick(null, AppRunner.rows(list), 0); // the footer, beside 加载更多: nothing opens

        list.performItemClick(null, 0, 0);
        Activity detail = AppRunner.follow(posts);
        assertEquals(GongqiuDetailActivity.class, detail.getClass());
        assertTrue(AppRunner.visibleText(detail.getWindow().getDecorView()).contains("求购详情"));

        // Deleting row 0 must remove post 17 both from the list (17 rows down to 16) and from the
        // supplies table.
        AppRunner.tap(AppRunner.row(list, 0).findViewById(R.id.right_holder));
        assertTrue("deleted", AppRunner.await(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals(16, AppRunner.rows(list));
        assertNull(Backend.store().find("supplies", "title", "求购芝麻灰17"));

        JsonObject oldest = Backend.store().find("supplies", "title", "求购芝麻灰1");
        // After the delete, row 15 is the last of 16 rows and holds post 1, the oldest.
        assertTrue(AppRunner.visibleText(AppRunner.row(list, 15)).contains("求购芝麻灰1"));
        AppRunner.tap(AppRunner.row(list, 15).findViewById(R.id.iv_refresh));
        assertTrue("refreshed", AppRunner.await(() -> "发布成功".equals(ShadowToast.getTextOfLatestToast())));
        assertFalse(Store.text(oldest, "updated_at").isEmpty());
        // A refresh reloads the list from its first page, so the count drops back to 15 and post
        // 1, now carrying updated_at, is expected at the top.
        assertTrue("reloaded from the first page", AppRunner.await(() -> AppRunner.rows(list) == 15
                && "求购芝麻灰1".equals(((TextView) AppRunner.row(list, 0).findViewById(R.id.tv_title)).getText().toString())));
    }
}
