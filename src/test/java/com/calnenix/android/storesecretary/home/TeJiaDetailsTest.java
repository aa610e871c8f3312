/*
 * The activity is built with an offer id and name, the test waits until the price shows, and then
 * every field is read by view id, along with contact and address text anywhere in the window.
 */
package com.calnenix.android.storesecretary.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.calnenix.android.storesecretary.AppRunner;
import com.calnenix.android.storesecretary.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A special offer's detail screen, loaded from the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class TeJiaDetailsTest {

    @Before
    public void setUp() {
        AppRunner.boot();
    }

    private static String text(TeJiaDetailsActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void anOfferShowsItsPriceCompanyContactsAndFavourites() {
        // The extras pass the offer id "2" and the variety name, and the name must come back
        // unchanged in tv_pinzhong.
        TeJiaDetailsActivity detail = Robolectric.buildActivity(TeJiaDetailsActivity.class,
                new Intent().putExtra("id", "2").putExtra("name", "鱼肚白")).setup().get();
        // The price is filled only once the detail has loaded, so it is awaited first and the
        // other fields are then read at once.
        assertTrue("detail not loaded", AppRunner.await(() -> text(detail, R.id.tv_price).equals("198元/m2")));
        assertEquals("鱼肚白", text(detail, R.id.tv_pinzhong));
        assertEquals("2400×1200×20mm", text(detail, R.id.tv_guige));
        assertEquals("已售", text(detail, R.id.tv_yishou));
        assertEquals("华瑞石材有限公司", text(detail, R.id.tv_company_name));
        assertEquals("收藏量：1", text(detail, R.id.tv_collect_num_tv));
        assertEquals("收藏", text(detail, R.id.tv_collect));
        String shown = AppRunner.visibleText(detail.getWindow().getDecorView());
        assertTrue(shown, shown.contains("销售2"));
        assertTrue(shown, shown.contains("广东省广州市石材城14号"));
    }
}
