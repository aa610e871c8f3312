/*
 * Searching starts from the exchange tab's 搜索 text. The word is set straight into the
 * ZZLSearchView, and the results list must settle at two rows. Opening the first row must land on
 * SupplyDetailsActivity and add one to that supply's stored views.
 */
package com.calnenix.android.storesecretary.gongqiu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;
import android.widget.ListView;

import com.calnenix.android.storesecretary.AppRunner;
import com.calnenix.android.storesecretary.HomeActivity;
import com.calnenix.android.storesecretary.R;
import com.calnenix.android.storesecretary.ui.fragment.SupplyDetailsActivity;
import com.calnenix.android.storesecretary.view.ZZLSearchView;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.Backend;
import backend.Store;

/** Searching the posts from the exchange tab: the posts that hold the words, and one's detail. */
@RunWith(RobolectricTestRunner.class)
public class SupplySearchTest {

    @Before
    public void setUp() {
        AppRunner.boot();
    }

    @Test
    public void aSearchListsThePostsHoldingItsWordsAndOpensOne() {
        HomeActivity home = AppRunner.exchangeTab("13800000001", "stone123");
        AppRunner.tap(home.getWindow().getDecorView(), "搜索");
        FragmentActivity search = (FragmentActivity) AppRunner.follow(home);
        ((ZZLSearchView) search.findViewById(R.id.searchView)).setText("黄金麻");
        ListView rows = ((PullToRefreshListView) search.findViewById(R.id.pulltorefreshview)).getRefreshableView();
        assertTrue("results", AppRunner.await(() -> AppRunner.rows(rows) == 2));
        assertTrue(AppRunner.visibleText(AppRunner.row(rows, 1)).contains("现货黄金麻，质量稳定，欢迎来电。"));

        // Views are read before the tap, so the check is exactly one more: 10 before means 11
        // after. Row 0 is taken to be supply "4".
        long views = Store.num(Backend.store().get("supplies", "4"), "views");
        AppRunner.tap(AppRunner.row(rows, 0).findViewById(R.id.ly_item));
        Activity detail = AppRunner.follow(search);
        assertEquals(SupplyDetailsActivity.class, detail.getClass());
        assertTrue("detail", AppRunner.await(() -> AppRunner.visibleText(detail.getWindow().getDecorView()).contains("小李采购")));
        assertEquals(views + 1, Store.num(Backend.store().get("supplies", "4"), "views"));
    }
}
