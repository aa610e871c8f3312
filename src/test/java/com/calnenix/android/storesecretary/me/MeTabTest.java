package com.calnenix.android.storesecretary.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.calnenix.android.storesecretary.AppRunner;
import com.calnenix.android.storesecretary.HomeActivity;
import com.calnenix.android.storesecretary.R;
import com.calnenix.android.storesecretary.me.activity.BusinessCircleActivity;
import com.calnenix.android.storesecretary.me.activity.CompanyAddressShowActivity;
import com.calnenix.android.storesecretary.me.activity.CompanyCauseActivity;
import com.calnenix.android.storesecretary.me.activity.CompanyManagerActivity;
import com.calnenix.android.storesecretary.me.activity.ConsultVipListActivity;
import com.calnenix.android.storesecretary.me.activity.EditQiyeActivity;
import com.calnenix.android.storesecretary.me.activity.EditQiyeStep1Activity;
import com.calnenix.android.storesecretary.me.activity.MySupplyListActivity;
import com.calnenix.android.storesecretary.me.activity.QiyeBannerActivity;
import com.calnenix.android.storesecretary.me.activity.StoreNewActivity;
import com.calnenix.android.storesecretary.me.activity.VipPrivilegeActivity;
import com.calnenix.android.storesecretary.me.activity.ZhuYingActivity;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.Backend;
import backend.Store;

/** The me screens that nothing else starts, each opened where the program joins it. */
@RunWith(RobolectricTestRunner.class)
public class MeTabTest {

    private HomeActivity home;

    @Before
    public void setUp() {
        AppRunner.boot();
        home = AppRunner.meTab("13800000001", "stone123");
    }

    @Test
    public void eachEntryOpensItsScreen() {
        Object[][] entries = {
                {R.id.layout_me_collect, StoreNewActivity.class},
                {R.id.layout_me_vip, VipPrivilegeActivity.class},
                {R.id.layout_me_vip_news, ConsultVipListActivity.class},
                {R.id.layout_me_company_manage, CompanyManagerActivity.class},
                {R.id.layout_me_company_add, EditQiyeStep1Activity.class},
                {R.id.layout_me_album, QiyeBannerActivity.class},
                {R.id.layout_me_cause, CompanyCauseActivity.class},
                {R.id.layout_me_posts, MySupplyListActivity.class},
                {R.id.layout_me_circle, BusinessCircleActivity.class}};
        for (Object[] entry : entries) {
            assertEquals(entry[1], AppRunner.open(home, (Integer) entry[0]).getClass());
        }
    }

    @Test
    public void theManagersAddressRowAndTheNewCompanysLastStepOpen() {
        Activity manager = AppRunner.open(home, R.id.layout_me_company_manage);
        Activity address = AppRunner.open(manager, R.id.enterprice_address_layout);
        assertEquals(CompanyAddressShowActivity.class, address.getClass());
        assertEquals("manager", address.getIntent().getStringExtra("from"));

        // A new company: its name, then the form, an address of the user's, and the main products last.
        JsonObject place = new JsonObject();
        place.addProperty("user_id", 1);
        place.addProperty("name", "王一");
        place.addProperty("address", "莆田市石材城7号");
        Backend.store().insert("addresses", place);
        Activity step1 = AppRunner.open(home, R.id.layout_me_company_add);
        ((EditText) step1.findViewById(R.id.et_name)).setText("新石材厂");
        AppRunner.tap(step1.findViewById(R.id.right_txt));
        Activity form = AppRunner.follow(step1);
        assertEquals(EditQiyeActivity.class, form.getClass());
        ((EditText) form.findViewById(R.id.et_company_brief_name)).setText("新石");
        ((EditText) form.findViewById(R.id.et_phone)).setText("05941234567");
        ((EditText) form.findViewById(R.id.et_introduction)).setText("荒料加工");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        AppRunner.tap(form.findViewById(R.id.tv_address));
        Intent toPicker = shadowOf(form).getNextStartedActivityForResult().intent;
        Activity picker = AppRunner.launch(toPicker);
        AppRunner.row((RecyclerView) picker.findViewById(R.id.rv_list), 0).performClick();
        shadowOf(form).receiveResult(toPicker, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        AppRunner.tap(form.findViewById(R.id.btn_sumit));
        Intent toLast = shadowOf(form).getNextStartedActivityForResult().intent;
        assertEquals(ZhuYingActivity.class.getName(), toLast.getComponent().getClassName());
        assertEquals("新石材厂", toLast.getStringExtra("company_name"));
        assertEquals(Store.text(place, "id"), toLast.getStringExtra("address_id"));
        shadowOf(form).receiveResult(toLast, Activity.RESULT_OK, null);
        assertTrue(form.isFinishing());
    }
}
