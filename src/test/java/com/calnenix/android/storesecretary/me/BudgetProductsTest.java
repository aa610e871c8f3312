/*
 * Walks through a VIP member's recommended products. A listed product is edited, another is added
 * with a kind, a status and a picture and then deleted, and one is added from a variety search.
 * Each step acts on screen through AppRunner helpers and then checks the store's budget_products
 * and files tables. Rows in the pull-to-refresh list arrive asynchronously, so their count is
 * awaited after loading and again after coming back to the list.
 */
package com.calnenix.android.storesecretary.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.calnenix.android.storesecretary.AppRunner;
import com.calnenix.android.storesecretary.R;
import com.calnenix.android.storesecretary.view.ZZLSearchView;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import backend.Backend;
import backend.Store;

/** A member's recommended (budget) products, from the VIP page of the me tab: one edited, one added and deleted. */
@RunWith(RobolectricTestRunner.class)
public class BudgetProductsTest {

    @Test
    public void aProductIsEditedAnotherAddedWithAPictureAndDeleted() {
        AppRunner.boot();
        Activity vip = AppRunner.open(AppRunner.meTab("13800000001", "stone123"), R.id.layout_me_vip);
        Activity products = AppRunner.open(vip, R.id.ly_tjcp);
        ListView list = ((PullToRefreshListView) products.findViewById(R.id.pulltorefreshview)).getRefreshableView();
        // User 1 starts with three recommended products in the store.
        assertTrue("the products were not listed", AppRunner.await(() -> AppRunner.rows(list) == 3));

        // the newest, 卡拉拉白, opens with what it holds; a new price is kept
        AppRunner.tap(AppRunner.row(list, 0).findViewById(R.id.ly_item));
        Activity edit = AppRunner.follow(products);
        assertEquals("卡拉拉白", ((TextView) edit.findViewById(R.id.et_productName)).getText().toString());
        ((EditText) edit.findViewById(R.id.et_price)).setText("298");
        AppRunner.tap(edit.findViewById(R.id.right_txt));
        assertTrue("the product was not saved", AppRunner.await(edit::isFinishing));
        // Product 6 is the one in row 0. Editing only the price must leave its cover picture as it
        // was.
        JsonObject kept = Backend.store().get("budget_products", "6");
        assertEquals("298", Store.text(kept, "price"));
        assertEquals("9", Store.text(kept, "cover_id"));

        Activity add = AppRunner.open(products, R.id.right_txt);
        ((TextView) add.findViewById(R.id.et_productName)).setText("晨光米黄");
        // choose picks an entry by its shown text in the selector opened from that layout, for
        // both kind and status.
        AppRunner.choose(add, R.id.class_ll, "花岗岩");
        AppRunner.choose(add, R.id.status_ll, "已售");
        ((EditText) add.findViewById(R.id.et_price)).setText("188");
        AppRunner.addPicture(add, "beige.png");
        // Waits for the photo list to reach two items once the picture has been added.
        AppRunner.await(() -> ((RecyclerView) add.findViewById(R.id.rv_photo)).getAdapter().getItemCount() == 2);
        AppRunner.tap(add.findViewById(R.id.right_txt));
        assertTrue("the product was not added", AppRunner.await(add::isFinishing));
        JsonObject added = Backend.store().find("budget_products", "name", "晨光米黄");
        assertEquals("花岗岩", Store.text(added, "kind_name"));
        assertEquals("已售", Store.text(added, "status_name"));
        // The new product's cover_id points to a files record whose name is the added picture's
        // file name.
        assertEquals("beige.png", Store.text(Backend.store().get("files", Store.text(added, "cover_id")), "name"));

        AppRunner.comeBack(products);
        // Coming back to the list reloads it, so the new product makes four rows.
        assertTrue("the new product is not listed", AppRunner.await(() -> AppRunner.rows(list) == 4));
        assertEquals("已售", ((TextView) AppRunner.row(list, 0).findViewById(R.id.tv_status)).getText().toString());
        AppRunner.tap(AppRunner.row(list, 0).findViewById(R.id.tv_delete));
        // The delete confirmation is tapped by its 确认 (confirm) text inside the dialog's window.
        AppRunner.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确认");
        assertTrue("the product was not deleted", AppRunner.await(() -> AppRunner.rows(list) == 3));
        assertNull(Backend.store().find("budget_products", "name", "晨光米黄"));
    }

    @Test
    public void aProductAddedFromAVarietySendsItsColourId() {
        AppRunner.boot();
        String mobile = AppRunner.freshMobile();
        // A fresh company owner has no products yet, so the first product found for their user id
        // is the one added here.
        String userId = Store.text(AppRunner.companyOwner(mobile, "晨光石业"), "id");
        Activity vip = AppRunner.open(AppRunner.meTab(mobile, "stone123"), R.id.layout_me_vip);
        Activity add = AppRunner.open(AppRunner.open(vip, R.id.ly_tjcp), R.id.right_txt);
        // Tapping the first photo slot opens a dialog that offers a picture taken from a variety.
        AppRunner.tap(AppRunner.row((RecyclerView) add.findViewById(R.id.rv_photo), 0));
        AppRunner.tap(ShadowDialog.getLatestDialog().findViewById(R.id.btnFromPinzhong));
        ShadowActivity.IntentForResult toSearch = shadowOf(add).getNextStartedActivityForResult();
        Activity search = AppRunner.launch(toSearch.intent);
        ((ZZLSearchView) search.findViewById(R.id.searchView)).setText("黑金花");
        GridView grid = ((PullToRefreshGridView) search.findViewById(R.id.PullToRefreshGridView)).getRefreshableView();
        assertTrue("varieties", AppRunner.await(() -> grid.getAdapter().getCount() == 1));
        grid.performItemClick(null, 0, 0);
        // The search screen's result is handed back to the add screen by hand, the way the
        // framework would deliver it.
        shadowOf(add).receiveResult(toSearch.intent, shadowOf(search).getResultCode(), shadowOf(search).getResultIntent());
        // Picking the variety fills in the colour shown on the form.
        assertEquals("红色", ((TextView) add.findViewById(R.id.tv_color)).getText().toString());
        AppRunner.tap(add.findViewById(R.id.right_txt));
        assertTrue("the product was not added", AppRunner.await(add::isFinishing));
        JsonObject added = Backend.store().where("budget_products", p -> userId.equals(Store.text(p, "user_id"))).get(0);
        assertEquals("黑金花", Store.text(added, "name"));
        // The saved product carries the colour's id as well as its name.
        assertEquals("3", Store.text(added, "color"));
        assertEquals("红色", Store.text(added, "color_name"));
    }
}
