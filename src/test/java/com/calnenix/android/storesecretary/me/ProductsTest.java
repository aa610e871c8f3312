/*
 * Tests product management on the me tab for a user who owns a company. The screens are driven
 * with Robolectric and the results are read from the in-memory backend. setUp makes a fresh owner
 * of 晨光石业 and keeps that company's id, which stored() uses to pick out this company's products.
 * Each test sets the products field to the list screen it opens, and list() reads from it. save()
 * fills a form's name and picture and waits for the form to close, for new and edited products
 * alike.
 */
package com.calnenix.android.storesecretary.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.widget.GridView;
import android.widget.TextView;

import com.calnenix.android.storesecretary.AppRunner;
import com.calnenix.android.storesecretary.HomeActivity;
import com.calnenix.android.storesecretary.R;
import com.calnenix.android.storesecretary.me.adapter.SelectPhotoAdapter;
import com.calnenix.android.storesecretary.me.model.SelectPhoto;
import com.calnenix.android.storesecretary.view.ZZLSearchView;
import com.chad.library.adapter.base.BaseItemDraggableAdapter;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import backend.Backend;
import backend.Store;

/** 产品管理 on the me tab, for the owner of a company: products made with pictures, edited, reordered, recommended, deleted. */
@RunWith(RobolectricTestRunner.class)
public class ProductsTest {

    private HomeActivity home;
    /**
     * Set by each test before list() is used; null until then.
     */
    private Activity products;
    /**
     * Held as text from Store.text. The drag test parses it to a long when it inserts products
     * itself.
     */
    private String companyId;

    @Before
    public void setUp() {
        AppRunner.boot();
        String mobile = AppRunner.freshMobile();
        companyId = Store.text(AppRunner.companyOwner(mobile, "晨光石业"), "company_id");
        home = AppRunner.meTab(mobile, "stone123");
    }

    private RecyclerView list() {
        return (RecyclerView) products.findViewById(R.id.rv_list);
    }

    private List<JsonObject> stored() {
        // Every stored product whose company_id equals this owner's company.
        return Backend.store().where("products", p -> companyId.equals(Store.text(p, "company_id")));
    }

    /** Types the name (closing the varieties it suggests), adds the picture and saves. */
    private void save(Activity form, String name, String picture) {
        ((TextView) form.findViewById(R.id.et_productName)).setText(name);
        AppRunner.tap(form.findViewById(R.id.tv_cancel));
        // Keeps the adapter's own data list, so the wait below sees the upload fill in the url of
        // the last entry.
        List<SelectPhoto> photos = ((SelectPhotoAdapter) ((RecyclerView) form.findViewById(R.id.rv_photo)).getAdapter()).getData();
        AppRunner.addPicture(form, picture);
        // String.valueOf turns a null url into "null", so the wait keeps polling until the url
        // ends with the file name.
        assertTrue(picture + " was not uploaded", AppRunner.await(() -> String.valueOf(photos.get(photos.size() - 1).url).endsWith(picture)));
        AppRunner.tap(form.findViewById(R.id.right_txt));
        assertTrue(name + " was not saved", AppRunner.await(form::isFinishing));
    }

    @Test
    public void twoProductsAreMadeWithPicturesKindColourAndTextureAndOneIsEdited() {
        products = AppRunner.open(home, R.id.layout_me_product);
        Activity form = AppRunner.open(products, R.id.right_txt);
        // Kind, colour and texture are picked before saving. The asserts below look up kind and
        // texture by id in their own tables, while colour is stored as a number.
        AppRunner.choose(form, R.id.class_ll, "花岗岩");
        AppRunner.choose(form, R.id.color_ll, "灰色");
        AppRunner.choose(form, R.id.texture_id_ll, "云纹");
        save(form, "晨光灰大板", "grey.png");
        save(AppRunner.open(products, R.id.right_txt), "晨光黑荒料", "black.png");
        assertTrue("the products were not listed", AppRunner.await(() -> list().getAdapter().getItemCount() == 2));

        JsonObject grey = Backend.store().find("products", "name", "晨光灰大板");
        assertEquals("grey.png", Store.text(Backend.store().get("files", Store.text(grey, "picture_ids")), "name"));
        assertEquals("花岗岩", Store.text(Backend.store().get("stone_kinds", Store.text(grey, "kind_id")), "name"));
        // 灰色 is saved as colour "4", the same value the variety test expects.
        assertEquals("4", Store.text(grey, "color"));
        assertEquals("云纹", Store.text(Backend.store().get("textures", Store.text(grey, "texture_id")), "name"));

        // the newest first; tapping it opens it with what it holds
        AppRunner.tap(AppRunner.row(list(), 1));
        // Row 1 is the grey slab, since it was saved before the black one.
        Activity edit = AppRunner.follow(products);
        assertEquals("花岗岩", ((TextView) edit.findViewById(R.id.tv_type)).getText().toString());
        assertEquals("灰色", ((TextView) edit.findViewById(R.id.tv_color)).getText().toString());
        assertEquals("云纹", ((TextView) edit.findViewById(R.id.tv_texture_id)).getText().toString());
        // Saving the edit renames the same record and swaps its picture. The stored count stays 2,
        // so editing does not add a product.
        save(edit, "晨光灰光面板", "grey2.png");
        // grey is the record found before the edit, so the new name must appear on that same
        // object.
        assertEquals("晨光灰光面板", Store.text(grey, "name"));
        assertEquals("grey2.png", Store.text(Backend.store().get("files", Store.text(grey, "picture_ids")), "name"));
        assertEquals(2, stored().size());
    }

    @Test
    public void aProductMadeFromASystemVarietySendsTheVarietysColourId() {
        products = AppRunner.open(home, R.id.layout_me_product);
        Activity form = AppRunner.open(products, R.id.right_txt);
        // Tapping the first photo slot opens a dialog. Its btnFromPinzhong button starts a variety
        // search for a result.
        AppRunner.tap(AppRunner.row((RecyclerView) form.findViewById(R.id.rv_photo), 0));
        AppRunner.tap(ShadowDialog.getLatestDialog().findViewById(R.id.btnFromPinzhong));
        ShadowActivity.IntentForResult toSearch = shadowOf(form).getNextStartedActivityForResult();
        Activity search = AppRunner.launch(toSearch.intent);
        ((ZZLSearchView) search.findViewById(R.id.searchView)).setText("卡拉拉白");
        GridView grid = ((PullToRefreshGridView) search.findViewById(R.id.PullToRefreshGridView)).getRefreshableView();
        assertTrue("varieties", AppRunner.await(() -> grid.getAdapter().getCount() == 1));
        // The single result, 卡拉拉白, is picked, and its result is handed back to the form. No name
        // was typed, so the saved name comes from the variety.
        grid.performItemClick(null, 0, 0);
        shadowOf(form).receiveResult(toSearch.intent, shadowOf(search).getResultCode(), shadowOf(search).getResultIntent());
        assertEquals("灰色", ((TextView) form.findViewById(R.id.tv_color)).getText().toString());
        AppRunner.tap(form.findViewById(R.id.right_txt));
        assertTrue("the product was not saved", AppRunner.await(form::isFinishing));
        assertEquals(1, stored().size());
        assertEquals("卡拉拉白", Store.text(stored().get(0), "name"));
        // Colour "4" is the same value the first test saves for 灰色.
        assertEquals("4", Store.text(stored().get(0), "color"));
    }

    @Test
    public void aProductIsDraggedUpRecommendedAndSwipedAway() {
        // Both products are inserted straight into the store, so the list opens with two rows and
        // no form is used.
        for (String name : new String[]{"晨光白大板", "晨光麻大板"}) {
            JsonObject p = new JsonObject();
            p.addProperty("company_id", Long.parseLong(companyId));
            p.addProperty("name", name);
            Backend.store().insert("products", p);
        }
        products = AppRunner.open(home, R.id.layout_me_product);
        RecyclerView rows = list();
        BaseItemDraggableAdapter<?, ?> adapter = (BaseItemDraggableAdapter<?, ?>) rows.getAdapter();
        assertTrue("the products were not listed", AppRunner.await(() -> adapter.getItemCount() == 2));
        // Row 1 is fetched so that its view holder exists before the drag.
        AppRunner.row(rows, 1);
        // Moves the holder at position 1 onto position 0, as a drag would. 晨光白大板 must then be
        // stored with sort 1.
        adapter.onItemDragMoving(rows.findViewHolderForAdapterPosition(1), rows.findViewHolderForAdapterPosition(0));
        JsonObject white = Backend.store().find("products", "name", "晨光白大板");
        assertTrue("the order was not kept", AppRunner.await(() -> Store.num(white, "sort") == 1));

        // The two taps on the top row's icons, then tv_save, must leave 晨光白大板, now on top, with
        // is_recommend 1. The other product must keep 0.
        AppRunner.tap(AppRunner.row(rows, 0).findViewById(R.id.iv_editor));
        AppRunner.tap(AppRunner.row(rows, 0).findViewById(R.id.iv_editor_img));
        AppRunner.tap(products.findViewById(R.id.tv_save));
        assertTrue("the recommendation was not kept", AppRunner.await(() -> Store.num(white, "is_recommend") == 1));
        assertEquals(0, Store.num(Backend.store().find("products", "name", "晨光麻大板"), "is_recommend"));

        RecyclerView.ViewHolder top = rows.findViewHolderForAdapterPosition(0);
        // Starting and ending a swipe on the top row brings up a confirm dialog. btn_commit
        // removes the product from both the store and the adapter.
        adapter.onItemSwipeStart(top);
        adapter.onItemSwiped(top);
        AppRunner.tap(ShadowDialog.getLatestDialog().findViewById(R.id.btn_commit));
        assertTrue("the product was not deleted", AppRunner.await(() -> stored().size() == 1));
        assertNull(Backend.store().find("products", "name", "晨光白大板"));
        assertEquals(1, adapter.getItemCount());
    }
}
