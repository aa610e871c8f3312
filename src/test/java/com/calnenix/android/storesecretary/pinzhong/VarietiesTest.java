/*
 * Exercises the varieties tab, opened from the home screen, against the stones and companies
 * already in the in-memory backend. setUp waits until the kinds are shown. marbles() opens the 大理石
 * list and waits for its first page, and most tests start from there. rows() reads the screen's
 * own adapter, so counts are in adapter rows rather than list children. favorite() and supplier()
 * look up the records of user 1 and company 1 for stone 1, which the detail test toggles after
 * signing in.
 */
package com.calnenix.android.storesecretary.pinzhong;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AbsListView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.calnenix.android.storesecretary.AppRunner;
import com.calnenix.android.storesecretary.HomeActivity;
import com.calnenix.android.storesecretary.R;
import com.calnenix.android.storesecretary.pinzhong.activity.PinzhongQiyeListActivity;
import com.calnenix.android.storesecretary.pinzhong.activity.PinzhongShowActivity;
import com.calnenix.android.storesecretary.pinzhong.activity.PinzhongTypeListActivity;
import com.calnenix.android.storesecretary.pinzhong.bean.PinzhongData;
import com.calnenix.android.storesecretary.qiye.activity.QiyeDetailActivity;
import com.calnenix.android.storesecretary.widget.SearchView;
import com.handmark.pulltorefresh.library.PullToRefreshAdapterViewBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import backend.Backend;
import backend.Store;

/** The varieties tab, from the home screen: a kind's varieties, their colours, suppliers, detail and search. */
@RunWith(RobolectricTestRunner.class)
public class VarietiesTest {
    private HomeActivity home;

    @Before
    public void setUp() {
        AppRunner.boot();
        // setUp signs nobody in; the detail test calls signIn itself.
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.btn_pager_pinzhong).performClick();
        assertTrue("no kinds", AppRunner.await(() -> shown(home).contains("大理石")));
    }

    private static String shown(Activity a) {
        return AppRunner.visibleText(a.getWindow().getDecorView());
    }

    /** The screen's own adapter, without the list's header and footer views. */
    private static ListAdapter rows(Activity a, int id) {
        ListAdapter adapter = ((PullToRefreshAdapterViewBase<?>) a.findViewById(id)).getRefreshableView().getAdapter();
        // getWrappedAdapter returns the inner adapter. Any other adapter is returned as it is.
        return adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
    }

    private static Activity marbles(HomeActivity home) {
        AppRunner.tap(home.getWindow().getDecorView(), "大理石");
        Activity list = AppRunner.follow(home);
        assertEquals(PinzhongTypeListActivity.class, list.getClass());
        // 13 marbles, 10 a page, two a row
        assertTrue("first page", AppRunner.await(() -> rows(list, R.id.pulltorefreshview).getCount() == 5));
        return list;
    }

    @SuppressWarnings("unchecked")
    @Test
    public void aKindListsItsVarietiesPageByPage() {
        Activity list = marbles(home);
        assertTrue(shown(list).contains("雅士白"));
        PullToRefreshListView view = list.findViewById(R.id.pulltorefreshview);
        ((PullToRefreshBase.OnRefreshListener2<ListView>) list).onPullUpToRefresh(view);
        assertTrue("second page", AppRunner.await(() -> rows(list, R.id.pulltorefreshview).getCount() == 7));
        // Row 6, the last one, holds only the 13th marble, 金线米黄, on its left.
        View last = rows(list, R.id.pulltorefreshview).getView(6, null, view.getRefreshableView());
        assertEquals("金线米黄", ((TextView) last.findViewById(R.id.txv_content_left)).getText().toString());
    }

    @Test
    public void aColourShowsItsVarietiesAndAVarietyItsSuppliers() {
        Activity list = marbles(home);
        list.findViewById(R.id.right_txt).performClick();
        // The colour menu opens as a popup whose content view is the list itself.
        ListView colours = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        colours.performItemClick(colours.getAdapter().getView(0, null, colours), 0, 0); // 白色
        Activity white = AppRunner.follow(list);
        assertEquals(PinzhongShowActivity.class, white.getClass());
        // The grid lists one item per variety, so four white marbles give a count of 4, with 金碧辉煌
        // first.
        assertTrue("white marbles", AppRunner.await(() -> rows(white, R.id.PullToRefreshGridView).getCount() == 4));
        AbsListView grid = ((PullToRefreshAdapterViewBase<?>) white.findViewById(R.id.PullToRefreshGridView)).getRefreshableView();
        assertEquals("金碧辉煌", ((PinzhongData) rows(white, R.id.PullToRefreshGridView).getItem(0)).getName());

        // Opening the first variety lists its suppliers, among them 兴恒石业, whose detail shows its
        // address.
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        Activity suppliers = AppRunner.follow(white);
        assertEquals(PinzhongQiyeListActivity.class, suppliers.getClass());
        assertTrue("suppliers", AppRunner.await(() -> shown(suppliers).contains("兴恒石业")));
        AppRunner.tap(suppliers.getWindow().getDecorView(), "兴恒石业");
        Activity company = AppRunner.follow(suppliers);
        assertEquals(QiyeDetailActivity.class, company.getClass());
        assertTrue("company detail", AppRunner.await(() -> shown(company).contains("福建省厦门市石材城126号")));
    }

    @Test
    public void aVarietysDetailShowsLikeStonesAndTogglesFavouriteAndSupplier() {
        // Signs in as user 1. Collecting 雅士白 must then store a favourite with object_id 1, so 雅士白
        // is stone 1.
        AppRunner.signIn("1");
        Activity list = marbles(home);
        AppRunner.tap(list.getWindow().getDecorView(), "雅士白");
        Activity detail = AppRunner.follow(list);
        assertTrue("detail", AppRunner.await(() -> shown(detail).contains("产地：山东")));
        String text = shown(detail);
        assertTrue(text, text.contains("种类：大理石") && text.contains("纹理：网纹") && text.contains("泰鑫石业"));
        // Six like stones are expected in the horizontal list.
        assertEquals(6, ((RecyclerView) detail.findViewById(R.id.id_recyclerview_horizontal)).getAdapter().getItemCount());

        View page = detail.getWindow().getDecorView();
        AppRunner.tap(page, "收藏");
        // Each toggle is checked both in the store and in the label, which switches between 收藏 and
        // 取消收藏.
        assertTrue("collected", AppRunner.await(() -> favorite() != null && shown(detail).contains("取消收藏")));
        AppRunner.tap(page, "取消收藏");
        assertTrue("uncollected", AppRunner.await(() -> favorite() == null && shown(detail).contains("收藏")));

        // Joining and leaving as a supplier each ask for confirmation, answered by tapping 确定 in
        // the latest dialog.
        AppRunner.tap(page, "加入供应商");
        AppRunner.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        assertTrue("supplier", AppRunner.await(() -> supplier() != null && shown(detail).contains("退出供应商")));
        AppRunner.tap(page, "退出供应商");
        AppRunner.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        assertTrue("no supplier", AppRunner.await(() -> supplier() == null && shown(detail).contains("加入供应商")));
    }

    @Test
    public void aVarietysDetailNamesTheVarietyNotItsColour() {
        Activity list = marbles(home);
        AppRunner.tap(list.getWindow().getDecorView(), "雅士白");
        Activity detail = AppRunner.follow(list);
        assertTrue("detail", AppRunner.await(() -> shown(detail).contains("产地：山东")));
        // tv_name must hold the variety's own name, 雅士白, rather than its colour.
        assertEquals("雅士白", ((TextView) detail.findViewById(R.id.tv_name)).getText().toString());
    }

    private static Object favorite() {
        // Returns the first stone favourite of user 1 for object 1, or null when none is stored.
        return Backend.store().where("favorites", f -> "1".equals(Store.text(f, "user_id"))
                && "stone".equals(Store.text(f, "kind")) && "1".equals(Store.text(f, "object_id"))).stream().findFirst().orElse(null);
    }

    private static Object supplier() {
        // Returns the first link between company 1 and stone 1, or null when there is none.
        return Backend.store().where("company_stones", f -> "1".equals(Store.text(f, "company_id"))
                && "1".equals(Store.text(f, "stone_id"))).stream().findFirst().orElse(null);
    }

    @Test
    public void theSearchSuggestsVarietiesAndFindsTheOneChosen() {
        // The centre menu item on the varieties tab opens the search.
        home.findViewById(R.id.id_circle_menu_item_center).performClick();
        Activity search = AppRunner.follow(home);
        SearchView box = search.findViewById(R.id.edt_search);
        box.setText("米黄");
        assertTrue("suggestions", AppRunner.await(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null
                && shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing()));
        ListView suggestions = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.listView);
        // 米黄 gives three suggestions. The second is picked, and searching for it must list exactly
        // one row.
        assertEquals(3, suggestions.getAdapter().getCount());
        suggestions.getAdapter().getView(1, null, suggestions).performClick(); // 西班牙米黄
        assertTrue("found", AppRunner.await(() -> rows(search, R.id.pulltorefreshview).getCount() == 1));
        assertTrue(shown(search).contains("西班牙米黄"));
    }
}
