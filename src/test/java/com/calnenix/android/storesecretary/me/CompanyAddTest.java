/*
 * Drives the company-adding flow of the me tab through Robolectric and checks what the flow leaves
 * in the in-memory backend. Before each test, setUp boots the app, creates a user with a fresh
 * mobile, sets that user's auth_status to "0" and opens the me tab as them. Later asserts read
 * company_id and auth_status off that same user object, so they expect the backend to update it in
 * place. When a child screen finishes, its result is handed to the screen that started it with
 * receiveResult and the intent that started the child. The tests cover a new company with main
 * products, binding to a company found by name, a search race and the refusals of each step.
 */
package com.calnenix.android.storesecretary.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.calnenix.android.storesecretary.AppRunner;
import com.calnenix.android.storesecretary.HomeActivity;
import com.calnenix.android.storesecretary.R;
import com.calnenix.android.storesecretary.me.activity.EditQiyeActivity;
import com.calnenix.android.storesecretary.me.activity.ZhuYingActivity;
import com.calnenix.android.storesecretary.widget.SearchView;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;
import backend.Store;

/** 添加企业 on the me tab: a new company (kinds, one of the user's addresses, main products), or binding to one found. */
@RunWith(RobolectricTestRunner.class)
public class CompanyAddTest {

    private HomeActivity home;
    /**
     * The stored user record. Its auth_status starts at "0", so a later "1" shows a change made by
     * the flow.
     */
    private JsonObject user;

    @Before
    public void setUp() {
        AppRunner.boot();
        String mobile = AppRunner.freshMobile();
        user = AppRunner.newUser(mobile, "stone123");
        user.addProperty("auth_status", "0");
        home = AppRunner.meTab(mobile, "stone123");
    }

    /**
     * Returns the ListView inside the pull-to-refresh wrapper. Search rows and kind rows are
     * counted on this view.
     */
    private static ListView list(Activity a) {
        return ((PullToRefreshListView) a.findViewById(R.id.pulltorefreshview)).getRefreshableView();
    }

    /** The first step with the name typed, and the form that 下一步 opens for a new company. */
    private Activity newCompanyForm(String name) {
        Activity step1 = AppRunner.open(home, R.id.layout_me_company_add);
        ((EditText) step1.findViewById(R.id.et_name)).setText(name);
        // With only the name typed, right_txt is expected to open EditQiyeActivity with its
        // brief-name field shown, which marks the new-company form. The binding test reaches the
        // same class from a search row, where the button reads 立即绑定 instead.
        AppRunner.tap(step1.findViewById(R.id.right_txt));
        Activity form = AppRunner.follow(step1);
        assertEquals(EditQiyeActivity.class, form.getClass());
        assertTrue(form.findViewById(R.id.et_company_brief_name).isShown());
        return form;
    }

    /**
     * Returns the latest popup window shown in the app, or null when none has been shown. Search
     * suggestions appear in one.
     */
    private static PopupWindow popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /**
     * Taps a submit button and checks the latest toast against the given refusal text. It does not
     * check whether the screen stayed open.
     */
    private static void submitRefused(Activity screen, int button, String toast) {
        AppRunner.tap(screen.findViewById(button));
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aNewCompanyIsSentWithItsKindsAddressAndMainProducts() {
        // Fixes the device's location, so the coordinates the company is saved with can be checked
        // at the end against the map intent's 24.96 and 118.38.
        AppRunner.locatedIn("泉州市", "24.96", "118.38");
        Activity form = newCompanyForm("新石材厂");
        ((EditText) form.findViewById(R.id.et_company_brief_name)).setText("新石");
        ((EditText) form.findViewById(R.id.et_phone)).setText("05941234567");
        ((EditText) form.findViewById(R.id.et_introduction)).setText("荒料加工");

        Activity kinds = AppRunner.open(form, R.id.class_ll);
        // Waits for all six kinds to load before 市场 is tapped by its text.
        assertTrue("no kinds", AppRunner.await(() -> AppRunner.rows(list(kinds)) == 6));
        AppRunner.tap(kinds.getWindow().getDecorView(), "市场");
        AppRunner.tap(kinds.findViewById(R.id.right_txt));
        // The kinds screen's code and data go back to the form under the intent the form started
        // it with.
        shadowOf(form).receiveResult(shadowOf(form).getNextStartedActivityForResult().intent, shadowOf(kinds).getResultCode(), shadowOf(kinds).getResultIntent());
        assertEquals("市场", ((TextView) form.findViewById(R.id.tv_type)).getText().toString());

        // Coarse location is granted before the address tap. The form is then expected to start
        // the picker for a result.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        AppRunner.tap(form.findViewById(R.id.tv_address));
        Intent toPicker = shadowOf(form).getNextStartedActivityForResult().intent;
        Activity picker = AppRunner.launch(toPicker);
        // The picker expects one row only after the save below, so this new user has no address
        // yet. right_txt therefore opens a new-address screen for a result.
        AppRunner.tap(picker.findViewById(R.id.right_txt));
        Intent toNewAddress = shadowOf(picker).getNextStartedActivityForResult().intent;
        Activity newAddress = AppRunner.launch(toNewAddress);
        ((EditText) newAddress.findViewById(R.id.et_addr_name)).setText("陈七");
        ((EditText) newAddress.findViewById(R.id.et_addr_mobile)).setText("13900000042");
        ((EditText) newAddress.findViewById(R.id.et_addr_address)).setText("福建省南安市水头镇石材大道8号");
        AppRunner.tap(newAddress.findViewById(R.id.right_txt));
        // Saving runs asynchronously, and the wait ends when the new-address screen starts
        // finishing.
        assertTrue("the address was not saved", AppRunner.await(newAddress::isFinishing));
        // No data is passed back. The picker is expected to reload its list on this result, which
        // the next wait checks.
        shadowOf(picker).receiveResult(toNewAddress, shadowOf(newAddress).getResultCode(), null);
        RecyclerView places = (RecyclerView) picker.findViewById(R.id.rv_list);
        assertTrue("the address was not listed", AppRunner.await(() -> places.getAdapter().getItemCount() == 1));
        // Choosing the only row sets the picker's result. That result is then returned to the form
        // under toPicker.
        AppRunner.row(places, 0).performClick();
        shadowOf(form).receiveResult(toPicker, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());

        // With the name, brief name, phone, introduction, kind and address filled, btn_sumit does
        // not send yet. Instead it opens ZhuYingActivity for a result, to choose the main
        // products.
        AppRunner.tap(form.findViewById(R.id.btn_sumit));
        Intent toLast = shadowOf(form).getNextStartedActivityForResult().intent;
        Activity last = AppRunner.launch(toLast);
        assertEquals(ZhuYingActivity.class, last.getClass());
        RecyclerView stones = (RecyclerView) last.findViewById(R.id.rv_list);
        // Row 2 is only fetched, not tapped, so no product is chosen when right_txt is pressed and
        // the refusal toast is expected.
        AppRunner.row(stones, 2);
        submitRefused(last, R.id.right_txt, "请选择产品");
        // Rows 0 and 2 are picked. The stored main_business below expects their names joined with
        // 、 in that order: 雅士白、爵士白.
        AppRunner.tap(AppRunner.row(stones, 0));
        AppRunner.tap(AppRunner.row(stones, 2));
        AppRunner.tap(last.findViewById(R.id.right_txt));
        assertTrue("the company was not sent", AppRunner.await(last::isFinishing));
        // Returning ZhuYingActivity's result is expected to make the form finish too, ending the
        // flow.
        shadowOf(form).receiveResult(toLast, shadowOf(last).getResultCode(), null);
        assertTrue(form.isFinishing());

        // Every field typed or chosen is read back from the stored company. The new company is
        // expected to hold auth_status "1".
        JsonObject company = Backend.store().find("companies", "company_name", "新石材厂");
        for (String[] f : new String[][]{{"company_brief_name", "新石"}, {"mobile", "05941234567"}, {"description", "荒料加工"},
                {"company_kind_name", "市场"}, {"address", "福建省南安市水头镇石材大道8号"}, {"main_business", "雅士白、爵士白"},
                {"auth_status", "1"}}) {
            assertEquals(f[1], Store.text(company, f[0]));
        }
        // The user is linked to the new company by its id, read from the same user object that
        // setUp created.
        assertEquals(Store.text(company, "id"), Store.text(user, "company_id"));

        // the companies tab's search finds it; its address leads to the position it was added at
        home.findViewById(R.id.btn_pager_qiye).performClick();
        // The centre menu item exists only once the companies tab has been built, so its
        // appearance marks the switch.
        assertTrue("no companies tab", AppRunner.await(() -> home.findViewById(R.id.id_circle_menu_item_center) != null));
        Activity search = AppRunner.open(home, R.id.id_circle_menu_item_center);
        ((SearchView) search.findViewById(R.id.edt_search)).setText("新石材");
        // Typing into the SearchView is expected to show suggestions in a popup. The first one is
        // clicked through a row view built from the popup list's adapter.
        assertTrue("no suggestion", AppRunner.await(() -> popup() != null && popup().isShowing()));
        ListView suggestions = popup().getContentView().findViewById(R.id.listView);
        suggestions.getAdapter().getView(0, null, suggestions).performClick();
        // Picking the suggestion runs the search, which must list exactly one company.
        assertTrue("not found", AppRunner.await(() -> AppRunner.rows(list(search)) == 1));
        AppRunner.tap(search.getWindow().getDecorView(), "新石材厂");
        Activity detail = AppRunner.follow(search);
        assertTrue("no detail", AppRunner.await(() -> AppRunner.visibleText(detail.getWindow().getDecorView()).contains("福建省南安市水头镇石材大道8号")));
        AppRunner.tap(detail.findViewById(R.id.ly_address));
        // The address row starts a map screen. Its extras must carry the coordinates that
        // locatedIn set, which shows the company was saved with the device position.
        Intent map = shadowOf(detail).getNextStartedActivity();
        assertEquals(24.96, map.getDoubleExtra("latitude", 0), 1e-6);
        assertEquals(118.38, map.getDoubleExtra("longitude", 0), 1e-6);
    }

    @Test
    public void aUserAsksToJoinACompanyFoundByItsName() {
        Activity step1 = AppRunner.open(home, R.id.layout_me_company_add);
        ((EditText) step1.findViewById(R.id.et_name)).setText("华瑞");
        // Typing 华瑞 lists two companies. The first is opened, and its form is expected to load the
        // stored address and offer 立即绑定 rather than a new company.
        assertTrue("not found", AppRunner.await(() -> AppRunner.rows(list(step1)) == 2));
        AppRunner.tap(AppRunner.row(list(step1), 0).findViewById(R.id.ly_item));
        Activity form = AppRunner.follow(step1);
        assertTrue("the company was not shown", AppRunner.await(() ->
                "广东省广州市石材城14号".contentEquals(((TextView) form.findViewById(R.id.tv_address)).getText())));
        assertEquals("立即绑定", ((TextView) form.findViewById(R.id.btn_sumit)).getText().toString());
        AppRunner.tap(form.findViewById(R.id.btn_sumit));
        assertTrue("the request was not sent", AppRunner.await(form::isFinishing));
        // Binding sets the user's company_id to "2" and moves the user's auth_status from "0" to
        // "1".
        assertEquals("2", Store.text(user, "company_id"));
        assertEquals("1", Store.text(user, "auth_status"));
    }

    @Test
    public void theSearchShowsTheCompaniesOfTheNameTypedLast() throws InterruptedException {
        Activity step1 = AppRunner.open(home, R.id.layout_me_company_add);
        ((EditText) step1.findViewById(R.id.et_name)).setText("华");
        // Runs everything queued on the main looper, so the search for 华 goes out.
        shadowOf(Looper.getMainLooper()).idle();
        // 瑞 is typed while the answer for 华 waits to be shown
        for (int i = 0; i < 500 && shadowOf(Looper.getMainLooper()).isIdle(); i++) {
            Thread.sleep(20);
        }
        ((EditText) step1.findViewById(R.id.et_name)).setText("华瑞");
        // The list must settle on the two rows of 华瑞, even though the answer for 华 is handled
        // after 瑞 was typed.
        assertTrue("the list is not of 华瑞", AppRunner.await(() -> AppRunner.rows(list(step1)) == 2));
    }

    @Test
    public void theStepsAskForWhatTheyNeed() {
        Activity step1 = AppRunner.open(home, R.id.layout_me_company_add);
        // With no name typed, the first step refuses. It is then finished here, so newCompanyForm
        // opens a new one from home.
        submitRefused(step1, R.id.right_txt, "请输入企业名称");
        step1.finish();
        Activity form = newCompanyForm("新石材二厂");
        submitRefused(form, R.id.btn_sumit, "请输入公司简称");
        ((EditText) form.findViewById(R.id.et_company_brief_name)).setText("新石");
        ((EditText) form.findViewById(R.id.et_phone)).setText("05941234567");
        ((EditText) form.findViewById(R.id.et_introduction)).setText("荒料加工");
        // With the brief name, phone and introduction filled but no address chosen, the form still
        // refuses, naming the address.
        submitRefused(form, R.id.btn_sumit, "请选择地址");

        Activity kinds = AppRunner.open(form, R.id.class_ll);
        // The wait's result is ignored here. The kinds screen must refuse right_txt while no kind
        // has been tapped.
        AppRunner.await(() -> AppRunner.rows(list(kinds)) == 6);
        submitRefused(kinds, R.id.right_txt, "请选择所属分类");
    }
}
