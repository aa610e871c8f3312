/*
 * Drives a signed-in home screen through a company's detail and checks both what it shows and what
 * its buttons do. Each check looks at the activity the tap started, at rows the backend store
 * gained or lost, or at text on screen. setUp builds the home screen shared by every test. The
 * grid and banner helpers build the detail screen, and the next, favorite and callReports helpers
 * read what a tap left behind. Because next removes each intent it returns, every test reads a
 * tap's intent right after that tap.
 */
package com.calnenix.android.storesecretary.qiye;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListView;

import com.calnenix.android.storesecretary.AppRunner;
import com.calnenix.android.storesecretary.BNMainActivity;
import com.calnenix.android.storesecretary.HomeActivity;
import com.calnenix.android.storesecretary.R;
import com.calnenix.android.storesecretary.WebCommonActivity;
import com.calnenix.android.storesecretary.im.EaseConstant;
import com.calnenix.android.storesecretary.jiaoliu.activity.JiaoliuActivity;
import com.calnenix.android.storesecretary.qiye.activity.ProductBrowseActivity;
import com.calnenix.android.storesecretary.qiye.activity.QiyeProductListActivity;
import com.handmark.pulltorefresh.library.PullToRefreshAdapterViewBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import backend.Backend;
import backend.Store;

/**
 * A company's detail as the home tab opens it, from its company grid (qiye.activity's screen) and
 * from its banner (qiye's screen): the data, favourite, call and its reports, name card,
 * micro-site, navigation, chat, and the products.
 */
@RunWith(RobolectricTestRunner.class)
public class CompanyDetailTest {
    private HomeActivity home;

    @Before
    public void setUp() {
        // Boot and sign-in come before the home activity is built, so its first requests go out as
        // user "2", the user favorite() looks up.
        AppRunner.boot();
        AppRunner.signIn("2");
        // Granting call, location, camera and storage up front lets the dial and map taps start
        // their activities without a permission prompt. The permission test denies the call
        // permission again for itself.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.CALL_PHONE);
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Nothing runs until the grid shows a company, so later row lookups don't race the first
        // load.
        assertTrue("home grid", AppRunner.await(() -> CompaniesTest.shown(home).contains("宏裕岩板")));
    }

    /**
     * 华瑞石材有限公司 (run by user 3, im_user_3, two product pictures) in the home grid: the 10th
     * company, right of the 5th row. Its detail is first laid out after its answer has come, as on
     * a phone that draws late.
     */
    private Activity fromTheGrid() {
        // The inner list is taken from the pull-to-refresh wrapper because rows live in its
        // adapter.
        ListView grid = ((PullToRefreshListView) home.findViewById(R.id.pulltorefreshview)).getRefreshableView();
        // The wrapped adapter is asked directly, so index 4 counts data rows only and header views
        // don't shift it.
        View row = ((HeaderViewListAdapter) grid.getAdapter()).getWrappedAdapter().getView(4, null, grid);
        AppRunner.tap(row, "华瑞石材有限公司");
        Intent toDetail = next(home);
        assertEquals(com.calnenix.android.storesecretary.qiye.activity.QiyeDetailActivity.class.getName(), toDetail.getComponent().getClassName());
        // The controller stops at resume instead of calling setup(), so the window isn't made
        // visible yet.
        ActivityController<?> screen = Robolectric.buildActivity(com.calnenix.android.storesecretary.qiye.activity.QiyeDetailActivity.class, toDetail)
                .create().start().resume();
        Activity detail = screen.get();
        assertTrue("detail", AppRunner.await(() -> CompaniesTest.shown(detail).contains("广东省广州市石材城14号")));
        // visible() comes only after the address has loaded, so the first layout runs on views
        // that already hold the company's data.
        screen.visible();
        return detail;
    }

    /**
     * Returns the favourite row linking user "2" to company "2", or null when there is none. The
     * toggle checks use this null test on both sides.
     */
    private static Object favorite() {
        return Backend.store().where("favorites", f -> "2".equals(Store.text(f, "user_id"))
                && "company".equals(Store.text(f, "kind")) && "2".equals(Store.text(f, "object_id"))).stream().findFirst().orElse(null);
    }

    private static Intent next(Activity a) {
        // getNextStartedActivity removes the intent it returns, so each call moves on to the next
        // start and gives null once none are left.
        return shadowOf(a).getNextStartedActivity();
    }

    private static int callReports() {
        // Counts company "2"'s report rows of type "2", the count call() expects to grow by
        // exactly one per confirmed call.
        return Backend.store().where("company_reports", x -> "2".equals(Store.text(x, "company_id")) && "2".equals(Store.text(x, "type"))).size();
    }

    /** Confirms the call dialog and checks the dial and the one new report of the call. */
    private static void call(Activity detail, String label) {
        // Taking the count before the tap makes the check relative, so it holds however many such
        // reports the store already holds.
        int before = callReports();
        AppRunner.tap(detail.getWindow().getDecorView(), label);
        // The number opens a confirmation dialog; only its confirm button leads to the dial.
        AppRunner.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        assertEquals("tel:15900000002", next(detail).getData().toString());
        assertTrue("call report", AppRunner.await(() -> callReports() == before + 1));
    }

    @Test
    public void fromTheGridTheDetailCollectsCallsAndOpensSiteMapAndChat() {
        Activity detail = fromTheGrid();
        View page = detail.getWindow().getDecorView();
        String text = CompaniesTest.shown(detail);
        // The whole shown text is the failure message, so a miss prints what the screen actually
        // had.
        assertTrue(text, text.contains("负责人2") && text.contains("http://pages.example/site/3") && text.contains("爵士白、卡拉拉白、黑金花"));

        AppRunner.tap(page, "收藏");
        // Both the store row and the button label must change, so a label that flips without
        // saving, or the reverse, fails.
        assertTrue("collected", AppRunner.await(() -> favorite() != null && CompaniesTest.shown(detail).contains("取消收藏")));
        AppRunner.tap(page, "取消收藏");
        assertTrue("uncollected", AppRunner.await(() -> favorite() == null && CompaniesTest.shown(detail).contains("收藏")));

        call(detail, "15900000002");
        AppRunner.tap(page, "http://pages.example/site/3");
        assertEquals(WebCommonActivity.class.getName(), next(detail).getComponent().getClassName());
        // The map and chat buttons are clicked by id because they are icons without text to tap.
        detail.findViewById(R.id.imv_local_button).performClick();
        Intent map = next(detail);
        assertEquals(BNMainActivity.class.getName(), map.getComponent().getClassName());
        // Doubles are compared within 1e-6, not exactly.
        assertEquals(24.42, map.getDoubleExtra("latitude", 0), 1e-6);
        detail.findViewById(R.id.imv_im_button).performClick();
        Intent chat = next(detail);
        assertEquals(JiaoliuActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("im_user_3", chat.getStringExtra(EaseConstant.EXTRA_USER_ID));
    }

    @Test
    public void fromTheGridTheProductsOpenAProductsDetail() {
        Activity detail = fromTheGrid();
        detail.findViewById(R.id.view_instro_detail).performClick();
        // The class check on the next line confirms which screen follow returned.
        Activity products = AppRunner.follow(detail);
        assertEquals(QiyeProductListActivity.class, products.getClass());
        AbsListView grid = ((PullToRefreshAdapterViewBase<?>) products.findViewById(R.id.PullToRefreshGridView)).getRefreshableView();
        // Two entries, one per product picture of the company.
        assertTrue("products", AppRunner.await(() -> grid.getAdapter().getCount() == 2));
        // performItemClick runs the grid's item listener for position 0 as a user tap would.
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        Activity product = AppRunner.follow(products);
        assertEquals(ProductBrowseActivity.class, product.getClass());
        assertTrue("product", AppRunner.await(() -> CompaniesTest.shown(product).contains("规格：2660x1330mm")));
        // The bottom list holds a single entry for this company.
        assertEquals(1, ((AbsListView) product.findViewById(R.id.bottom_show)).getAdapter().getCount());
    }

    @Test
    public void qiyesProductScreenShowsTheProductAndItsCompanysOtherProduct() {
        // The fully qualified name picks the qiye-package product screen; the import at the top
        // names the other one.
        Intent toProduct = new Intent(RuntimeEnvironment.getApplication(), com.calnenix.android.storesecretary.qiye.ProductBrowseActivity.class);
        Activity product = AppRunner.launch(toProduct.putExtra("product_id", "2"));
        AbsListView recommended = product.findViewById(R.id.bottom_show);
        assertTrue("product", AppRunner.await(() -> CompaniesTest.shown(product).contains("规格：2420x1210mm")));
        assertEquals(1, recommended.getAdapter().getCount());
    }

    @Test
    public void fromTheBannerTheDetailCollectsCallsAndOpensCardSiteMapAndChat() {
        ViewGroup banner = home.findViewById(R.id.banner_view);
        // Banner pictures appear only after loading, so the search is retried until one matches.
        assertTrue("banner", AppRunner.await(() -> first(banner) != null));
        first(banner).performClick();
        Activity detail = AppRunner.follow(home);
        // The banner opens the qiye-package detail class, not the one the grid opens.
        assertEquals(QiyeDetailActivity.class, detail.getClass());
        assertTrue("detail", AppRunner.await(() -> CompaniesTest.shown(detail).contains("广东省广州市石材城14号")));
        View page = detail.getWindow().getDecorView();
        assertTrue(CompaniesTest.shown(detail).contains("已认证"));

        AppRunner.tap(page, "收藏");
        assertTrue("collected", AppRunner.await(() -> favorite() != null && CompaniesTest.shown(detail).contains("取消收藏")));
        AppRunner.tap(page, "取消收藏");
        assertTrue("uncollected", AppRunner.await(() -> favorite() == null && CompaniesTest.shown(detail).contains("收藏")));

        call(detail, "15900000002");
        // Besides the report, a confirmed call here leaves an SMS notice row keyed by the dialled
        // mobile.
        assertTrue("notice", AppRunner.await(() -> Backend.store().find("sms_notices", "mobile", "15900000002") != null));
        AppRunner.tap(page, "企业名片");
        assertEquals(NameCardActivity.class.getName(), next(detail).getComponent().getClassName());
        AppRunner.tap(page, "企业微站");
        assertEquals("http://pages.example/site/3", next(detail).getStringExtra("url"));
        AppRunner.tap(page, "广东省广州市石材城14号");
        assertEquals(118.02, next(detail).getDoubleExtra("longitude", 0), 1e-6);
        AppRunner.tap(detail.findViewById(R.id.iv_im));
        assertEquals("im_user_3", next(detail).getStringExtra("userId"));
    }

    @Test
    public void withoutTheCallPermissionConfirmingTheNumberAsksForItAndDialsNothing() {
        // Denying only the call permission keeps the rest of the setUp grants in place.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.CALL_PHONE);
        ViewGroup banner = home.findViewById(R.id.banner_view);
        assertTrue("banner", AppRunner.await(() -> first(banner) != null));
        first(banner).performClick();
        Activity detail = AppRunner.follow(home);
        assertTrue("detail", AppRunner.await(() -> CompaniesTest.shown(detail).contains("广东省广州市石材城14号")));
        AppRunner.tap(detail.getWindow().getDecorView(), "15900000002");
        AppRunner.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        // The loop drains every started intent, so a dial started in any position fails the test,
        // not just the first one.
        for (Intent started = next(detail); started != null; started = next(detail)) {
            assertNotEquals(Intent.ACTION_CALL, started.getAction());
        }
        // The screen must ask for the call permission in place of dialling.
        assertEquals(Manifest.permission.CALL_PHONE, shadowOf(detail).getLastRequestedPermission().requestedPermissions[0]);
    }

    /** The banner's first picture: the page of 华瑞石材有限公司. */
    private static ImageView first(View v) {
        // String.valueOf turns a missing tag into the text "null", which fails the prefix check,
        // so untagged images are skipped.
        if (v instanceof ImageView && String.valueOf(v.getTag()).startsWith("http://img.example/banner/5.png")) {
            return (ImageView) v;
        }
        // Depth-first search in child order returns the first match, or null when no descendant
        // matches.
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                ImageView found = first(((ViewGroup) v).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
