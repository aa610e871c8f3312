/*
 * Tests the companies tab from the home screen: paging through a kind's company list, searching
 * from a list's header and from the centre menu item, and opening a company that was found. setUp
 * opens the tab and waits for the kinds to load, and each test then follows the activity that home
 * starts. rows reads the data adapter under the pull-to-refresh list's header wrapper, and search
 * drives the SearchView's suggestion popup, so paging and search results are both judged by that
 * adapter's count.
 */
package com.calnenix.android.storesecretary.qiye;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.calnenix.android.storesecretary.AppRunner;
import com.calnenix.android.storesecretary.HomeActivity;
import com.calnenix.android.storesecretary.R;
import com.calnenix.android.storesecretary.qiye.activity.QiyeListActivity;
import com.calnenix.android.storesecretary.qiye.request.QiyeListData;
import com.calnenix.android.storesecretary.widget.SearchView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The companies tab, from the home screen: a kind's companies page by page, and the company search. */
@RunWith(RobolectricTestRunner.class)
public class CompaniesTest {
    private HomeActivity home;

    @Before
    public void setUp() {
        AppRunner.boot();
        // Built through the full activity lifecycle, so its tab buttons respond to clicks.
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.btn_pager_qiye).performClick();
        // The 大板 kind must be visible before any test taps it by its text.
        assertTrue("no kinds", AppRunner.await(() -> shown(home).contains("大板")));
    }

    static String shown(Activity a) {
        return AppRunner.visibleText(a.getWindow().getDecorView());
    }

    static ListAdapter rows(Activity a) {
        ListView list = ((PullToRefreshListView) a.findViewById(R.id.pulltorefreshview)).getRefreshableView();
        // The list's adapter is a HeaderViewListAdapter, so the wrapped adapter is taken to count
        // data rows without headers or footers.
        return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
    }

    @SuppressWarnings("unchecked")
    @Test
    public void aKindListsItsCompaniesPageByPage() {
        AppRunner.tap(home.getWindow().getDecorView(), "大板");
        Activity list = AppRunner.follow(home);
        assertEquals(QiyeListActivity.class, list.getClass());
        assertTrue("first page", AppRunner.await(() -> rows(list).getCount() == 10));
        assertTrue(shown(list).contains("大板"));
        ((PullToRefreshBase.OnRefreshListener2<ListView>) list).onPullUpToRefresh(list.findViewById(R.id.pulltorefreshview));
        assertTrue("second page", AppRunner.await(() -> rows(list).getCount() == 12));
        // Index 11, the last of 12 rows, holds the second page's last company.
        assertEquals("南江石材", ((QiyeListData) rows(list).getItem(11)).getName());
    }

    @SuppressWarnings("unchecked")
    @Test
    public void backFromAHeaderSearchTheKindListLoadsItsNextPage() {
        AppRunner.tap(home.getWindow().getDecorView(), "大板");
        Activity list = AppRunner.follow(home);
        assertTrue("kind list", AppRunner.await(() -> rows(list).getCount() == 10));
        list.findViewById(R.id.txv_search2).performClick();
        search(list, "华瑞", "华瑞石材有限公司", 2);
        // Going back must restore the kind list's first 10 rows within the call, without waiting.
        list.onBackPressed();
        assertEquals(10, rows(list).getCount());
        ((PullToRefreshBase.OnRefreshListener2<ListView>) list).onPullUpToRefresh(list.findViewById(R.id.pulltorefreshview));
        // The next page must still be the kind's second page, bringing the list to 12.
        assertTrue("second page", AppRunner.await(() -> rows(list).getCount() == 12));
    }

    /** Types the key, taps the suggestion and waits for the companies found. */
    private static void search(Activity list, String key, String suggestion, int found) {
        ((SearchView) list.findViewById(R.id.edt_search)).setText(key);
        // Suggestions appear in a popup window, and the application's latest popup is taken to be
        // the one holding them.
        assertTrue("suggestions", AppRunner.await(() -> popup() != null && popup().isShowing()));
        ListView suggestions = popup().getContentView().findViewById(R.id.listView);
        assertEquals(suggestion, suggestions.getAdapter().getItem(0));
        // Row 0's view is built from the adapter and clicked directly.
        suggestions.getAdapter().getView(0, null, suggestions).performClick();
        assertTrue("found", AppRunner.await(() -> rows(list).getCount() == found));
    }

    private static PopupWindow popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    @Test
    public void theSearchFromTheCentreAndFromAListsHeaderFindsCompaniesThatOpen() {
        home.findViewById(R.id.id_circle_menu_item_center).performClick();
        Activity centre = AppRunner.follow(home);
        assertTrue(shown(centre).contains("搜索"));
        search(centre, "鑫兴", "鑫兴石材", 2);

        AppRunner.tap(home.getWindow().getDecorView(), "大板");
        Activity list = AppRunner.follow(home);
        assertTrue("kind list", AppRunner.await(() -> rows(list).getCount() == 10));
        list.findViewById(R.id.txv_search2).performClick();
        // Opening the header search empties the list before any key is typed.
        assertEquals(0, rows(list).getCount());
        search(list, "华瑞", "华瑞石材有限公司", 2);
        // Tapping the found company's name opens its detail, which must load the company's
        // address.
        AppRunner.tap(list.getWindow().getDecorView(), "华瑞石材有限公司");
        Activity detail = AppRunner.follow(list);
        assertEquals(QiyeDetailActivity.class, detail.getClass());
        assertTrue("detail", AppRunner.await(() -> shown(detail).contains("广东省广州市石材城14号")));
    }
}
