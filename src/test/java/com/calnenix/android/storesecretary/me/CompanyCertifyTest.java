/*
 * Exercises enterprise certification for a fresh user whose auth_status is 0, which makes the me
 * tab's company row open EnterpriseIdentificationActivity. Before each test, system properties
 * give the app's location a fix in 泉州市. The app's location is then stopped and started, and the
 * test waits until the app reports that city. Each form row opens an editor for result, and fill
 * or the inline code launches it and feeds its result back. One test submits a complete form and
 * checks the company and user records. The other walks the form's refusal toasts in field order.
 */
package com.calnenix.android.storesecretary.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.calnenix.android.storesecretary.AppRunner;
import com.calnenix.android.storesecretary.HomeActivity;
import com.calnenix.android.storesecretary.MyApplication;
import com.calnenix.android.storesecretary.R;
import com.calnenix.android.storesecretary.me.activity.EnterpriseIdentificationActivity;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;
import backend.Store;

/** 企业认证 on the me tab, for a user with no company: each field through its editor, the address on the map. */
@RunWith(RobolectricTestRunner.class)
public class CompanyCertifyTest {

    private HomeActivity home;
    private Activity form;
    /**
     * This is kept to check, after submitting, that the same store object gained auth_status 1 and
     * a company_id.
     */
    private JsonObject user;

    @Before
    public void setUp() {
        AppRunner.boot();
        String mobile = AppRunner.freshMobile();
        user = AppRunner.newUser(mobile, "stone123");
        // An auth_status of 0 marks the user as having no company, so the form opened below must
        // be the identification screen.
        user.addProperty("auth_status", "0");
        home = AppRunner.meTab(mobile, "stone123");
        // the phone stands in 泉州市
        System.setProperty("baidu.location.latitude", "24.96");
        System.setProperty("baidu.location.longitude", "118.38");
        System.setProperty("baidu.location.city", "泉州市");
        System.setProperty("baidu.location.address", "福建省泉州市南安市成功街");
        // The location is stopped and then started, so that a new fix is taken with the properties
        // set above.
        MyApplication.getInstance().stopLocal();
        MyApplication.getInstance().startLocal();
        // The result of this wait is not asserted; the form is opened either way.
        AppRunner.await(() -> "泉州市".equals(MyApplication.getInstance().getCityName()));
        form = AppRunner.open(home, R.id.layout_me_company);
        assertEquals(EnterpriseIdentificationActivity.class, form.getClass());
    }

    @After
    public void tearDown() {
        // The four location properties are cleared so that later tests do not inherit the 泉州市 fix.
        for (String p : new String[]{"latitude", "longitude", "city", "address"}) {
            System.clearProperty("baidu.location." + p);
        }
    }

    /** Taps a row, types the value in the editor it opens and confirms; the editor's answer comes back to the form. */
    private void fill(int row, int field, String value) {
        AppRunner.tap(form.findViewById(row));
        // The editor is only recorded as started, so it is launched here, and its result code and
        // intent are passed back to the form by hand.
        Intent toEditor = shadowOf(form).getNextStartedActivityForResult().intent;
        Activity editor = AppRunner.launch(toEditor);
        ((EditText) editor.findViewById(field)).setText(value);
        AppRunner.tap(editor.findViewById(R.id.commit_btn));
        shadowOf(form).receiveResult(toEditor, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
    }

    /**
     * Only the toast text is checked; this does not assert that the form stayed open.
     */
    private void submitRefused(String toast) {
        AppRunner.tap(form.findViewById(R.id.commit_btn));
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aCompanyIsCertifiedWithItsAddressFoundOnTheMap() {
        fill(R.id.name_layout, R.id.faren_edt, "陈六");
        fill(R.id.mobil_layout, R.id.nick_mobile_edt, "15977776666");
        fill(R.id.enterprice_name_layout, R.id.company_name_edt, "南安晨星石材");
        fill(R.id.enterprice_des_layout, R.id.introduce_edt, "花岗岩荒料");

        AppRunner.tap(form.findViewById(R.id.enterprice_address_layout));
        Intent toAddress = shadowOf(form).getNextStartedActivityForResult().intent;
        Activity address = AppRunner.launch(toAddress);
        // The address screen takes the city from the located fix.
        assertEquals("泉州市", AppRunner.visibleText(address.findViewById(R.id.tv_cityName)).trim());
        EditText street = address.findViewById(R.id.et_street);
        // The street field is prefilled with the located address minus its province and city
        // prefix: 福建省泉州市南安市成功街 becomes 南安市成功街.
        assertEquals("南安市成功街", street.getText().toString());
        // The field is focused before new text is typed, which the other test shows matters for
        // how the value is handled.
        street.requestFocus();
        street.setText("水头石材城");
        AppRunner.tap(address.findViewById(R.id.right_txt));
        // The address screen finishes only once the typed street has been found on the map.
        assertTrue("the street was not found on the map", AppRunner.await(address::isFinishing));
        shadowOf(form).receiveResult(toAddress, shadowOf(address).getResultCode(), shadowOf(address).getResultIntent());

        AppRunner.tap(form.findViewById(R.id.commit_btn));
        assertTrue("the certification was not sent", AppRunner.await(form::isFinishing));
        JsonObject company = Backend.store().find("companies", "company_name", "南安晨星石材");
        for (String[] f : new String[][]{{"contact", "陈六"}, {"mobile", "15977776666"}, {"description", "花岗岩荒料"},
                {"address", "泉州市水头石材城"}, {"latitude", "24.703343"}, {"auth_status", "1"}}) {
            assertEquals(f[1], Store.text(company, f[0]));
        }
        assertEquals("1", Store.text(user, "auth_status"));
        // The user is linked to the new company by its id.
        assertEquals(Store.text(company, "id"), Store.text(user, "company_id"));
        // the me tab shows the state the certification left
        assertTrue(AppRunner.await(() -> "认证中".contentEquals(((TextView) home.findViewById(R.id.txv_me_auth_status)).getText())));
    }

    @Test
    public void theFormSendsNothingUntilEachFieldIsFilledAndTheEditorsRefuseEmptyOrWrongValues() {
        // With nothing filled in, the legal person field is reported first.
        submitRefused("请填写企业法人");
        // A single space still counts as empty.
        fill(R.id.name_layout, R.id.faren_edt, " ");
        submitRefused("请填写企业法人");
        fill(R.id.name_layout, R.id.faren_edt, "陈六");
        submitRefused("请填写联系电话");
        // The number 12345 is refused, while the landline 0595-22223333 on the next line is
        // accepted, since the next toast moves on to the company name.
        fill(R.id.mobil_layout, R.id.nick_mobile_edt, "12345");
        submitRefused("请填写联系电话");
        fill(R.id.mobil_layout, R.id.nick_mobile_edt, "0595-22223333");
        submitRefused("请填写公司名称");
        fill(R.id.enterprice_name_layout, R.id.company_name_edt, "南安晨星石材");
        submitRefused("请填写公司地址");
        // the located address, kept as it is, needs no search on the map
        AppRunner.tap(form.findViewById(R.id.enterprice_address_layout));
        Intent toAddress = shadowOf(form).getNextStartedActivityForResult().intent;
        Activity address = AppRunner.launch(toAddress);
        // Focusing the street and leaving the prefilled text unchanged keeps the located address
        // without a map search.
        address.findViewById(R.id.et_street).requestFocus();
        AppRunner.tap(address.findViewById(R.id.right_txt));
        shadowOf(form).receiveResult(toAddress, shadowOf(address).getResultCode(), shadowOf(address).getResultIntent());
        // The form shows the full located address, 泉州市南安市成功街.
        assertEquals("泉州市南安市成功街", AppRunner.visibleText(form.findViewById(R.id.enterprice_address_txt)).trim());
        // The description is the last field checked, and since it is still empty, no company
        // record may exist.
        submitRefused("请填写公司简介");
        assertNull(Backend.store().find("companies", "company_name", "南安晨星石材"));
    }
}
