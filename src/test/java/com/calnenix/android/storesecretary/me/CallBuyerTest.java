/*
 * The test opens the favourites from the me tab, selects the sixth tab, and finds the favourites
 * fragment whose type argument is 6. It opens that list's one product and checks each shown line.
 * It then opens CallBuyerActivity from the product page and sends a purchase request. The empty
 * form must store nothing, and the filled one must store a request with the signed-in user and the
 * chosen type.
 */
package com.calnenix.android.storesecretary.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.calnenix.android.storesecretary.AppRunner;
import com.calnenix.android.storesecretary.R;
import com.calnenix.android.storesecretary.me.activity.CallBuyerActivity;
import com.calnenix.android.storesecretary.me.fragment.CollectQiyeFragment;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.Backend;
import backend.Store;

/** A favourite quality product's page, and asking the sellers for a stone (CallBuyerActivity) from it. */
@RunWith(RobolectricTestRunner.class)
public class CallBuyerTest {

    @Before
    public void setUp() {
        AppRunner.boot();
    }

    @Test
    public void aPurchaseRequestIsSentToTheSellers() {
        Activity favourites = AppRunner.open(AppRunner.meTab("13800000001", "stone123"), R.id.layout_me_collect);
        ((TabLayout) favourites.findViewById(R.id.tab)).getTabAt(5).select();
        // A one-element array lets the await lambda read the list that the loop assigns.
        ListView[] list = new ListView[1];
        for (Fragment f : ((FragmentActivity) favourites).getSupportFragmentManager().getFragments()) {
            if (f instanceof CollectQiyeFragment && f.getArguments().getInt("type") == 6) {
                list[0] = ((PullToRefreshListView) f.getView().findViewById(R.id.pulltorefreshview)).getRefreshableView();
            }
        }
        assertTrue("quality products", AppRunner.await(() -> AppRunner.rows(list[0]) == 1));
        AppRunner.tap(AppRunner.row(list[0], 0).findViewById(R.id.ly_item));
        Activity product = AppRunner.follow(favourites);
        TextView name = product.findViewById(R.id.tv_pinzhong);
        assertTrue("the product's detail", AppRunner.await(() -> "雅士白大板".equals(name.getText().toString())));
        List<String> page = Arrays.asList(AppRunner.visibleText(product.getWindow().getDecorView()).split("\n"));
        // Each value must be a whole line of the visible text, so "320" cannot match inside a
        // longer line.
        for (String shown : new String[]{"880元", "2800x1600x18mm", "320", "40", "云浮石场", "13800000003", "取消收藏", "安装效果图"}) {
            assertTrue(shown + " in " + page, page.contains(shown));
        }
        Activity ask = AppRunner.open(product, R.id.tv_call_buyer);
        assertEquals(CallBuyerActivity.class, ask.getClass());

        AppRunner.tap(ask.findViewById(R.id.btn_commit));
        // Submitting before any field is filled must not create a request.
        assertEquals(0, Backend.store().all("buyer_requests").size());
        ask.findViewById(R.id.rb_daban).performClick();
        ((EditText) ask.findViewById(R.id.et_varieties)).setText("雅士白");
        ((EditText) ask.findViewById(R.id.et_quantity)).setText("30方");
        ((EditText) ask.findViewById(R.id.et_contents)).setText("含税&包邮");
        // The phone field comes prefilled with the signed-in user's mobile.
        assertEquals("13800000001", ((EditText) ask.findViewById(R.id.et_phone)).getText().toString());
        AppRunner.tap(ask.findViewById(R.id.btn_commit));
        assertTrue("sent", AppRunner.await(ask::isFinishing));
        JsonObject request = Backend.store().find("buyer_requests", "varieties", "雅士白");
        assertEquals("1", Store.text(request, "user_id"));
        // Choosing rb_daban is expected to store type "2".
        assertEquals("2", Store.text(request, "type"));
        assertEquals("30方", Store.text(request, "quantity"));
        // The & must reach the store unchanged.
        assertEquals("含税&包邮", Store.text(request, "contents"));
    }
}
