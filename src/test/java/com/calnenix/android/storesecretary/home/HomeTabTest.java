/*
 * Runs the home tab end to end: AppRunner.boot prepares the app, HomeActivity is launched, and
 * each test waits for the first company grid. Navigation taps visible text, picks up the next
 * started activity with AppRunner.follow and polls with AppRunner.await, since the lists fill in
 * later. rows reaches the data adapter under the pull-to-refresh list, and search finds the
 * visible search fragment and works through the suggestion popup. Together the tests cover
 * choosing a city, paging, recreating the screen and searching products and companies.
 */
package com.calnenix.android.storesecretary.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.calnenix.android.storesecretary.AppRunner;
import com.calnenix.android.storesecretary.HomeActivity;
import com.calnenix.android.storesecretary.HomeSearchActivity;
import com.calnenix.android.storesecretary.MyApplication;
import com.calnenix.android.storesecretary.R;
import com.calnenix.android.storesecretary.home.fragment.HomeFragment;
import com.calnenix.android.storesecretary.home.fragment.PagerItemFragment;
import com.calnenix.android.storesecretary.qiye.request.QiyeListData;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

/** The home tab: the city choice with its company grid, and the search of products and companies. */
@RunWith(RobolectricTestRunner.class)
public class HomeTabTest {
    private HomeActivity home;

    @Before
    public void setUp() {
        AppRunner.boot();
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // 宏裕岩板 appearing marks that the first grid load has finished.
        assertTrue("home grid", AppRunner.await(() -> shown(home).contains("宏裕岩板")));
    }

    static String shown(Activity a) {
        return AppRunner.visibleText(a.getWindow().getDecorView());
    }

    private static ListAdapter rows(Activity a) {
        return rows(a.getWindow().getDecorView());
    }

    private static ListAdapter rows(View page) {
        ListView list = ((PullToRefreshListView) page.findViewById(R.id.pulltorefreshview)).getRefreshableView();
        // Once headers or footers are added the ListView wraps its adapter in a
        // HeaderViewListAdapter, so it is unwrapped to reach the adapter that holds the data.
        return list.getAdapter() instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter() : list.getAdapter();
    }

    /** Picks 广东省, 云浮市, 云城区 from the title bar's city button. */
    private void chooseYunfu() {
        // The title bar's city button opens the province picker; each later tap opens the next
        // picker, and each list is awaited before tapping it.
        home.findViewById(R.id.btn_title_bar_share).performClick();
        Activity provinces = AppRunner.follow(home);
        assertTrue("provinces", AppRunner.await(() -> shown(provinces).contains("广东省")));
        AppRunner.tap(provinces.getWindow().getDecorView(), "广东省");
        Activity cities = AppRunner.follow(provinces);
        assertTrue("cities", AppRunner.await(() -> shown(cities).contains("云浮市")));
        AppRunner.tap(cities.getWindow().getDecorView(), "云浮市");
        Activity areas = AppRunner.follow(cities);
        assertTrue("areas", AppRunner.await(() -> shown(areas).contains("云城区")));
        AppRunner.tap(areas.getWindow().getDecorView(), "云城区");
    }

    @Test
    public void aChosenCityShowsItsCompaniesAndBecomesTheAppsCity() {
        chooseYunfu();

        // the grid holds the city's 8 companies, two a row, VIP first
        assertTrue("city's companies", AppRunner.await(() -> rows(home).getCount() == 4 && shown(home).contains("云浮市")));
        List<String> names = new ArrayList<>();
        for (int i = 0; i < 4; i++) {
            // getItem indexes companies rather than rows, so 0, 2, 4 and 6 are the first company
            // of each row.
            names.add(((QiyeListData) rows(home).getItem(i * 2)).getName());
        }
        assertEquals("[云浮石材城, 新兴石业, 华南岩板, 云安石业]", names.toString());
        // The chosen area's id becomes the app's city id, which IssueBuyActivity sends as city_id.
        assertEquals("26", MyApplication.getInstance().getCityId());
    }

    @Test
    public void aCityChosenAfterPagingDownShowsItsFirstPage() {
        // The loop looks through HomeFragment's child fragments and keeps the last
        // PagerItemFragment found; if there is none, page stays null and the pull-up call fails.
        PagerItemFragment page = null;
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            for (Fragment c : f instanceof HomeFragment ? f.getChildFragmentManager().getFragments() : new ArrayList<Fragment>()) {
                page = c instanceof PagerItemFragment ? (PagerItemFragment) c : page;
            }
        }
        // all 32 companies, 10 a page, two a row
        assertTrue("first page", AppRunner.await(() -> rows(home).getCount() == 5));
        page.onPullUpToRefresh((PullToRefreshListView) home.findViewById(R.id.pulltorefreshview));
        assertTrue("second page", AppRunner.await(() -> rows(home).getCount() == 10));

        chooseYunfu();
        // After choosing the city the list goes back to that city's first page of 4 rows instead
        // of adding to the 10 already loaded.
        assertTrue("city's first page", AppRunner.await(() -> rows(home).getCount() == 4 && shown(home).contains("云浮石材城")));
    }

    @Test
    public void theHomeTabComesBackWhenTheScreenIsRecreated() {
        ActivityController<HomeActivity> screen = Robolectric.buildActivity(HomeActivity.class).setup();
        assertTrue("home grid", AppRunner.await(() -> shown(screen.get()).contains("宏裕岩板")));
        screen.recreate();
        // The lambda calls screen.get() each time, so it reads the new activity that recreate()
        // built.
        assertTrue("home grid again", AppRunner.await(() -> shown(screen.get()).contains("宏裕岩板")));
    }

    private static PopupWindow popup() {
        // The suggestion popup is the latest PopupWindow Robolectric recorded for the application.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** Types the key into the search tab shown, taps the first suggestion and checks it and the number of results. */
    private static void search(Activity activity, String key, String suggestion, int found) {
        // Idling first finishes any pending fragment changes, so the last visible fragment is the
        // search tab on screen.
        shadowOf(Looper.getMainLooper()).idle();
        View search = null;
        for (Fragment f : ((FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
            search = f.isVisible() ? f.getView() : search;
        }
        ((EditText) search.findViewById(R.id.edt_search)).setText(key);
        assertTrue("suggestions", AppRunner.await(() -> popup() != null && popup().isShowing()));
        ListView suggestions = popup().getContentView().findViewById(R.id.listView);
        assertTrue("suggestion", AppRunner.await(() -> suggestion.equals(suggestions.getAdapter().getItem(0))));
        // This clicks a freshly built row view, so it acts only if the adapter sets a click
        // listener on the row itself.
        suggestions.getAdapter().getView(0, null, suggestions).performClick();
        // The variable search is reassigned in the loop and cannot be captured by the lambda, so
        // this final copy is used.
        View page = search;
        assertTrue("found", AppRunner.await(() -> rows(page).getCount() == found));
    }

    @Test
    public void theSearchSuggestsAndFindsProductsAndCompanies() {
        AppRunner.tap(home.getWindow().getDecorView(), "搜索企业");
        Activity search = AppRunner.follow(home);
        assertEquals(HomeSearchActivity.class, search.getClass());
        search(search, "金线", "金线米黄", 1);
        assertTrue(shown(search).contains("金线米黄"));

        // This switches to the company tab, so the next search uses that tab's own field and list.
        search.findViewById(R.id.button_qiye).performClick();
        search(search, "嘉达", "嘉达石材有限公司", 1);
        assertTrue(shown(search).contains("嘉达石材有限公司"));
    }

    @Test
    public void aKeyWithoutMatchesEmptiesTheShownSuggestions() {
        AppRunner.tap(home.getWindow().getDecorView(), "搜索企业");
        Activity search = AppRunner.follow(home);
        search.findViewById(R.id.button_qiye).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View page = null;
        for (Fragment f : ((FragmentActivity) search).getSupportFragmentManager().getFragments()) {
            page = f.isVisible() ? f.getView() : page;
        }
        EditText box = page.findViewById(R.id.edt_search);
        box.setText("嘉达");
        assertTrue("suggestions", AppRunner.await(() -> popup() != null && popup().isShowing()));
        ListView suggestions = popup().getContentView().findViewById(R.id.listView);
        assertTrue("suggestion", AppRunner.await(() -> suggestions.getCount() == 1));
        // A key with no match keeps the same popup open, shows its no-data view and empties the
        // list.
        box.setText("无此企业");
        View none = popup().getContentView().findViewById(R.id.view_no_data);
        assertTrue("no suggestions", AppRunner.await(() -> none.getVisibility() == View.VISIBLE));
        assertEquals(0, suggestions.getCount());
    }
}
