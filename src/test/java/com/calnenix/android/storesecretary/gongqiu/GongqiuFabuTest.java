/*
 * Publishes a purchase post end to end. It sets a location, logs in on the exchange tab, accepts
 * the offered city, and opens the full list and then its publish page. One album picture and one
 * variety picture found by search are added. After submitting, it checks the stored post's type,
 * city, pictures and contact, and that the exchange tab's adapter reported a change. The new post
 * must then lead the purchase tab and open as a purchase detail. Each step uses state the one
 * before left.
 */
package com.calnenix.android.storesecretary.gongqiu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.database.DataSetObserver;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.calnenix.android.storesecretary.AppRunner;
import com.calnenix.android.storesecretary.HomeActivity;
import com.calnenix.android.storesecretary.R;
import com.calnenix.android.storesecretary.view.ZZLSearchView;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;
import backend.Store;

/**
 * Publishing a purchase post with two pictures (one from the album, one a variety's picture) from
 * the exchange tab's full list, in the city taken on the home tab; the post is stored and listed.
 */
@RunWith(RobolectricTestRunner.class)
public class GongqiuFabuTest {

    @Before
    public void setUp() {
        AppRunner.boot();
    }

    @Test
    public void aPurchasePostWithPicturesIsPublishedAndListed() {
        // Fixes the reported location; accepting the city offered for it later makes the post
        // store city_id 26.
        AppRunner.locatedIn("云浮市", "22.92", "112.04");
        HomeActivity home = AppRunner.exchangeTab("13800000001", "stone123");
        AppRunner.takeOfferedCity();
        // A one-element array lets the anonymous observer set a flag that the test reads. It is
        // cleared again before submitting, so only a change after publishing counts.
        boolean[] reloaded = {false};
        ((ListView) home.findViewById(R.id.listview_jiaoliu_gongqiu)).getAdapter().registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                reloaded[0] = true;
            }
        });
        AppRunner.tap(home.getWindow().getDecorView(), "更多");
        Activity all = AppRunner.follow(home);
        // title_right_layout2 on the full list opens the publish page, checked by its heading.
        Activity fabu = AppRunner.open(all, R.id.title_right_layout2);
        assertTrue(AppRunner.visibleText(fabu.getWindow().getDecorView()).contains("发布求购"));
        ((EditText) fabu.findViewById(R.id.edit_title)).setText("求购云浮白麻");
        ((EditText) fabu.findViewById(R.id.edit_desc)).setText("每月五十方");

        AppRunner.tap(fabu.findViewById(R.id.iv_add));
        // The first picture comes from the album choice in the picker dialog; the picked file name
        // must then appear in the store's files table.
        AppRunner.tap(ShadowDialog.getLatestDialog().findViewById(R.id.btnFromPhoto));
        AppRunner.pick(fabu, "fabu_album.png");
        JsonObject[] upload = new JsonObject[1];
        // The assignment inside the lambda keeps the found upload, so its url can be compared with
        // the post's pictures.
        assertTrue("uploaded", AppRunner.await(() -> (upload[0] = Backend.store().find("files", "name", "fabu_album.png")) != null));

        AppRunner.tap(fabu.findViewById(R.id.iv_add));
        // The second picture comes from the variety choice, which starts a search for a result.
        // Its intent is launched by hand through AppRunner.launch.
        AppRunner.tap(ShadowDialog.getLatestDialog().findViewById(R.id.btnFromPinzhong));
        ShadowActivity.IntentForResult toSearch = shadowOf(fabu).getNextStartedActivityForResult();
        Activity search = AppRunner.launch(toSearch.intent);
        ((ZZLSearchView) search.findViewById(R.id.searchView)).setText("雅士白");
        GridView grid = ((PullToRefreshGridView) search.findViewById(R.id.PullToRefreshGridView)).getRefreshableView();
        // The search must narrow to exactly one variety before item 0 is clicked.
        assertTrue("varieties", AppRunner.await(() -> grid.getAdapter().getCount() == 1));
        grid.performItemClick(null, 0, 0);
        assertTrue(search.isFinishing());
        // The finished search's result code and intent are delivered to the publish page as the
        // answer to the original request.
        shadowOf(fabu).receiveResult(toSearch.intent, shadowOf(search).getResultCode(), shadowOf(search).getResultIntent());

        reloaded[0] = false;
        AppRunner.tap(fabu.findViewById(R.id.button_commit));
        // Success needs both the toast and the publish page finishing.
        assertTrue("published", AppRunner.await(() -> "发布成功".equals(ShadowToast.getTextOfLatestToast()) && fabu.isFinishing()));
        JsonObject post = Backend.store().find("supplies", "title", "求购云浮白麻");
        // The stored type is 1 for this purchase post. Pictures keep the order they were added:
        // the upload's url first, then the variety's image url.
        assertEquals("1", Store.text(post, "type"));
        assertEquals("26", Store.text(post, "city_id"));
        assertEquals("[\"" + Store.text(upload[0], "url") + "\",\"http://img.example/stone/1.png\"]", post.get("pictures").toString());
        assertEquals("石材老王", Store.text(post, "contact"));
        // The exchange tab's list must reload after publishing, seen through its adapter's
        // observer.
        assertTrue("the exchange tab reloads", AppRunner.await(() -> reloaded[0]));

        // Switches the full list to its purchase tab; the container then has two children, and the
        // second holds the purchase list.
        AppRunner.tap(all.findViewById(R.id.view_qiugou_info));
        ViewGroup tabs = (ViewGroup) all.findViewById(R.id.fragment_gongying_list);
        assertTrue("purchase tab", AppRunner.await(() -> tabs.getChildCount() == 2));
        ListView purchases = (ListView) tabs.getChildAt(1).findViewById(R.id.listview_fragment);
        // Five rows must load, with the new post first.
        assertTrue("listed", AppRunner.await(() -> AppRunner.rows(purchases) == 5));
        assertTrue(AppRunner.visibleText(AppRunner.row(purchases, 0)).contains("求购云浮白麻"));
        AppRunner.tap(AppRunner.row(purchases, 0), "求购云浮白麻");
        assertTrue(AppRunner.visibleText(AppRunner.follow(all).getWindow().getDecorView()).contains("求购详情"));
    }
}
