/*
 * The location is faked through baidu.location system properties and restarted. The test waits for
 * the app to know the city name, then builds the home screen. The dialog offering 云浮市 must appear;
 * taking it sets the app's city id and province, and the home screen must then list that city's
 * companies. The properties are cleared after each test.
 */
package com.calnenix.android.storesecretary.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.calnenix.android.storesecretary.AppRunner;
import com.calnenix.android.storesecretary.ConfigData;
import com.calnenix.android.storesecretary.HomeActivity;
import com.calnenix.android.storesecretary.MyApplication;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The device's located city, before any city was chosen: the home tab opens, offers it and, when
 * taken, makes it the app's city (the id, the province and its id) and shows its companies.
 */
@RunWith(RobolectricTestRunner.class)
public class LocatedCityTest {

    @Before
    public void setUp() {
        AppRunner.boot();
        // The properties are set before stopLocal and startLocal, so the restarted location run is
        // the one that sees these values.
        System.setProperty("baidu.location.latitude", "22.92");
        System.setProperty("baidu.location.longitude", "112.04");
        System.setProperty("baidu.location.city", "云浮市");
        MyApplication.getInstance().stopLocal();
        MyApplication.getInstance().startLocal();
    }

    @After
    public void tearDown() {
        // Clearing them keeps the faked position from reaching tests that run later in the same
        // JVM.
        System.clearProperty("baidu.location.latitude");
        System.clearProperty("baidu.location.longitude");
        System.clearProperty("baidu.location.city");
    }

    @Test
    public void theLocatedCityIsOfferedAndTakenAsTheAppsCity() {
        // The result of this wait is not asserted. If the city never arrives, the failure shows at
        // the 'offer' check.
        AppRunner.await(() -> MyApplication.getInstance().getCityName() != null);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        assertTrue("offer", AppRunner.await(() -> ShadowDialog.getLatestDialog() != null
                && AppRunner.visibleText(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("云浮市")));
        AppRunner.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        // Taking 云浮市 must make "26" the app's city id, with 广东省 as the province.
        assertTrue("city", AppRunner.await(() -> "26".equals(MyApplication.getInstance().getCityId())));
        assertEquals("广东省", ConfigData.mAddressBean.getPname());
        assertTrue("its companies", AppRunner.await(() -> AppRunner.visibleText(home.getWindow().getDecorView()).contains("云浮石材城")));
    }
}
