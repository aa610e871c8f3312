/*
 * Covers the company management screens for a fresh user who owns a company named 晨光石业. Each test
 * starts from the manager screen once it shows the company name. The company record fetched in
 * setUp is read again after edits, so the checks see the server-side changes. Rows open editors
 * for result, and edit feeds each answer back. The kinds test instead reaches the company's form
 * through the add-company search. The main stones test adds and deletes a stone and checks the
 * joined list kept on the company.
 */
package com.calnenix.android.storesecretary.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.calnenix.android.storesecretary.AppRunner;
import com.calnenix.android.storesecretary.HomeActivity;
import com.calnenix.android.storesecretary.R;
import com.calnenix.android.storesecretary.WebCommonActivity;
import com.calnenix.android.storesecretary.me.activity.CompanyAddressShowActivity;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.Backend;
import backend.Store;

/** 企业管理 on the me tab: each row of the company, its kinds (on the company's form) and its main stones. */
@RunWith(RobolectricTestRunner.class)
public class CompanyManagerTest {

    private HomeActivity home;
    private Activity manager;
    private JsonObject company;
    private String mobile;

    @Before
    public void setUp() {
        AppRunner.boot();
        mobile = AppRunner.freshMobile();
        // companyOwner returns the user, and its company_id is used to fetch the company record
        // that all checks compare against.
        company = Backend.store().get("companies", Store.text(AppRunner.companyOwner(mobile, "晨光石业"), "company_id"));
        home = AppRunner.meTab(mobile, "stone123");
        manager = AppRunner.open(home, R.id.layout_me_company_manage);
        // This waits until the manager screen has loaded the company from the server.
        assertTrue("the company was not shown", AppRunner.await(() -> "晨光石业".contentEquals(text(R.id.enterprice_name_txt))));
    }

    private CharSequence text(int id) {
        return ((TextView) manager.findViewById(id)).getText();
    }

    /** Taps a row, types the new value in the editor it opens, saves, and comes back with the editor's answer. */
    private void edit(int row, int field, String value) {
        AppRunner.tap(manager.findViewById(row));
        Intent toEditor = shadowOf(manager).getNextStartedActivityForResult().intent;
        Activity editor = AppRunner.launch(toEditor);
        ((EditText) editor.findViewById(field)).setText(value);
        AppRunner.tap(editor.findViewById(R.id.right_txt));
        // The editor sets its result only after its save finishes, so the wait comes before the
        // result is passed back.
        AppRunner.await(() -> shadowOf(editor).getResultIntent() != null);
        shadowOf(manager).receiveResult(toEditor, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
    }

    @Test
    public void eachRowChangesTheCompanyOnTheServer() {
        edit(R.id.name_layout, R.id.faren_edt, "王一");
        edit(R.id.mobil_layout, R.id.nick_mobile_edt, "15912345678");
        edit(R.id.enterprice_name_layout, R.id.company_name_edt, "晨光石材厂");
        edit(R.id.enterprice_des_layout, R.id.introduce_edt, "大理石荒料与大板，承接工程。");
        // These check what the manager screen shows; the loop below checks the stored record.
        assertEquals("王一", text(R.id.name_txt).toString());
        assertEquals("15912345678", text(R.id.mobil_txt).toString());
        assertEquals("晨光石材厂", text(R.id.enterprice_name_txt).toString());
        assertEquals("大理石荒料与大板，承接工程。", text(R.id.des_txt).toString());
        for (String[] f : new String[][]{{"contact", "王一"}, {"mobile", "15912345678"}, {"company_name", "晨光石材厂"},
                {"description", "大理石荒料与大板，承接工程。"}}) {
            assertEquals(f[1], Store.text(company, f[0]));
        }

        Activity address = AppRunner.open(manager, R.id.enterprice_address_layout);
        assertEquals(CompanyAddressShowActivity.class, address.getClass());
        // The address screen shows the province and city apart from the street: 福建省莆田市 and 石材城9号.
        assertEquals("福建省莆田市", ((TextView) address.findViewById(R.id.province_edit)).getText().toString());
        assertEquals("石材城9号", ((TextView) address.findViewById(R.id.filed_edit)).getText().toString());

        Activity site = AppRunner.open(manager, R.id.weizhan_layout);
        assertEquals(WebCommonActivity.class, site.getClass());
        // The micro-site URL ends with the owner's mobile number.
        assertEquals("http://pages.example/site/" + mobile, site.getIntent().getStringExtra("url"));
    }

    @Test
    public void theKindsAreChangedOnTheCompanysFormFoundByItsName() {
        // The manager is finished so that the add-company search opens from the me tab.
        manager.finish();
        Activity step1 = AppRunner.open(home, R.id.layout_me_company_add);
        ((EditText) step1.findViewById(R.id.et_name)).setText("晨光石业");
        ListView found = ((PullToRefreshListView) step1.findViewById(R.id.pulltorefreshview)).getRefreshableView();
        assertTrue("not found", AppRunner.await(() -> AppRunner.rows(found) > 0));
        // The last search row is tapped.
        AppRunner.tap(AppRunner.row(found, AppRunner.rows(found) - 1).findViewById(R.id.ly_item));
        Activity form = AppRunner.follow(step1);
        // The form shows the address as one string, province, city and street joined.
        assertTrue("the company was not shown", AppRunner.await(() -> "福建省莆田市石材城9号".contentEquals(
                ((TextView) form.findViewById(R.id.tv_address)).getText())));
        // The submit button reads 修改认证, the label for changing an existing certification.
        assertEquals("修改认证", ((TextView) form.findViewById(R.id.btn_sumit)).getText().toString());
        AppRunner.choose(form, R.id.class_ll, "工程");
        AppRunner.choose(form, R.id.class_ll, "矿山");
        AppRunner.tap(form.findViewById(R.id.btn_sumit));
        assertTrue("the change was not sent", AppRunner.await(form::isFinishing));
        // The two chosen kinds end up as ids 3 and 4 joined by a comma, while the kind name holds
        // only 工程.
        assertEquals("3,4", Store.text(company, "kind_ids"));
        assertEquals("工程", Store.text(company, "company_kind_name"));
    }

    @Test
    public void mainStonesAreListedAddedAndDeleted() {
        Activity stones = AppRunner.open(manager, R.id.zhuying_layout);
        ListView list = ((PullToRefreshListView) stones.findViewById(R.id.pulltorefreshview)).getRefreshableView();
        // The company is seeded with two main stones.
        assertTrue("the main stones were not listed", AppRunner.await(() -> AppRunner.rows(list) == 2));
        Activity create = AppRunner.open(stones, R.id.right_txt);
        ((EditText) create.findViewById(R.id.nick_name_edt)).setText("黑金花");
        AppRunner.tap(create.findViewById(R.id.txv_login_button));
        assertTrue("the stone was not added", AppRunner.await(() -> AppRunner.rows(list) == 3));
        // The stones are stored as one string joined with 、, with the new stone last.
        assertEquals("鱼肚白、爵士白、黑金花", Store.text(company, "main_business"));

        // Deleting row 0 removes 鱼肚白, which leaves 爵士白、黑金花.
        AppRunner.tap(AppRunner.row(list, 0).findViewById(R.id.txv_stone_delete));
        assertTrue("the stone was not deleted", AppRunner.await(() -> AppRunner.rows(list) == 2));
        assertEquals("爵士白、黑金花", Store.text(company, "main_business"));
    }
}
