package com.calnenix.android.storesecretary.me;

import static org.junit.Assert.assertEquals;

import com.calnenix.android.storesecretary.AppRunner;
import com.calnenix.android.storesecretary.HomeActivity;
import com.calnenix.android.storesecretary.R;
import com.calnenix.android.storesecretary.me.activity.BusinessCircleActivity;
import com.calnenix.android.storesecretary.me.activity.CompanyCauseActivity;
import com.calnenix.android.storesecretary.me.activity.CompanyManagerActivity;
import com.calnenix.android.storesecretary.me.activity.ConsultVipListActivity;
import com.calnenix.android.storesecretary.me.activity.EditQiyeStep1Activity;
import com.calnenix.android.storesecretary.me.activity.MySupplyListActivity;
import com.calnenix.android.storesecretary.me.activity.QiyeBannerActivity;
import com.calnenix.android.storesecretary.me.activity.StoreNewActivity;
import com.calnenix.android.storesecretary.me.activity.VipPrivilegeActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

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
}
