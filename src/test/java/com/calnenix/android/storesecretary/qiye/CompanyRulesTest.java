package com.calnenix.android.storesecretary.qiye;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.calnenix.android.storesecretary.AppRunner;
import com.calnenix.android.storesecretary.HomeActivity;
import com.calnenix.android.storesecretary.R;
import com.calnenix.android.storesecretary.qiye.activity.QiyeDetailActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.net.ServerSocket;

/** The rules the company screens rest on: a failed list, and the company id as a number. */
@RunWith(RobolectricTestRunner.class)
public class CompanyRulesTest {

    @Before
    public void setUp() {
        AppRunner.boot();
    }

    @Test
    public void aKindListThatCannotLoadSaysSo() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.btn_pager_qiye).performClick();
        assertTrue("no kinds", AppRunner.await(() -> CompaniesTest.shown(home).contains("大板")));
        // the network goes: the requests now meet a closed port
        try (ServerSocket closed = new ServerSocket(0)) {
            System.setProperty("http.proxyPort", String.valueOf(closed.getLocalPort()));
        }
        AppRunner.tap(home.getWindow().getDecorView(), "大板");
        Activity list = AppRunner.follow(home);
        // A failed kind list is told to the user by a toast with this text.
        assertTrue("failure told", AppRunner.await(() -> "请求失败".equals(ShadowToast.getTextOfLatestToast())));
    }

    @Test
    public void theCompanyDetailReadsItsIdGivenAsANumber() {
        // the exchange tab and the post lists put the id as a number, the company lists as text
        Activity detail = Robolectric.buildActivity(QiyeDetailActivity.class, new Intent().putExtra("qiye_id", 4)).setup().get();
        assertTrue("detail", AppRunner.await(() -> CompaniesTest.shown(detail).contains("宏裕岩板")));
        // The company name view must show once the detail has loaded from the numeric id.
        assertEquals(View.VISIBLE, detail.findViewById(R.id.txv_company).getVisibility());
    }
}
