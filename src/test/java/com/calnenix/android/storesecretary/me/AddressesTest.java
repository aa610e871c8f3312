/*
 * Setup creates a new user, fakes a location with an address, takes the offered city, and opens
 * the addresses list from the profile. Adding goes through a form that the list starts for a
 * result; the test launches that form itself and hands its result code back. Stored records are
 * checked for the address fields and for the position and region sent with each save. Moving the
 * default must leave exactly one default address.
 */
package com.calnenix.android.storesecretary.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.CheckBox;
import android.widget.EditText;

import com.calnenix.android.storesecretary.AppRunner;
import com.calnenix.android.storesecretary.HomeActivity;
import com.calnenix.android.storesecretary.R;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.Backend;
import backend.Store;

/**
 * The delivery addresses from the profile screen: list, add, edit and the default one; each save
 * sends the phone's position and the app's region.
 */
@RunWith(RobolectricTestRunner.class)
public class AddressesTest {

    /**
     * The list screen kept by setup, to which each form's result is handed back.
     */
    private Activity addresses;
    /**
     * The new user's record, whose id ties stored addresses to this test.
     */
    private JsonObject user;

    @Before
    public void setUp() {
        AppRunner.boot();
        user = AppRunner.newUser("13900000041", "quarry12");
        // The address property is set only around locatedIn, so the located address is captured
        // before it is cleared.
        System.setProperty("baidu.location.address", "广东省云浮市云城区石材大道1号");
        AppRunner.locatedIn("云浮市", "22.92", "112.04");
        System.clearProperty("baidu.location.address");
        HomeActivity home = AppRunner.meTab("13900000041", "quarry12");
        AppRunner.takeOfferedCity();
        Activity info = AppRunner.open(home, R.id.layout_me_header);
        addresses = AppRunner.open(info, R.id.layout_addr);
    }

    /** The user's address record with this text. */
    private JsonObject stored(String address) {
        // This takes the first record of this user with exactly this address text, and it fails if
        // there is none.
        return Backend.store().where("addresses", a -> Store.num(a, "user_id") == Store.num(user, "id")
                && address.equals(Store.text(a, "address"))).get(0);
    }

    private static RecyclerView list(Activity a) {
        return (RecyclerView) a.findViewById(R.id.rv_list);
    }

    /** Fills the address form and saves it. */
    private static void fill(Activity form, String name, String address, boolean isDefault) {
        ((EditText) form.findViewById(R.id.et_addr_name)).setText(name);
        ((EditText) form.findViewById(R.id.et_addr_mobile)).setText("13900000041");
        ((EditText) form.findViewById(R.id.et_addr_address)).setText(address);
        ((CheckBox) form.findViewById(R.id.cb_addr_default)).setChecked(isDefault);
        // right_txt is the save action on the form and the 新增 action on the list.
        AppRunner.tap(form.findViewById(R.id.right_txt));
    }

    /** Adds an address through the list's 新增 and hands the form's result back to the list. */
    private void add(String name, String address, boolean isDefault) {
        AppRunner.tap(addresses.findViewById(R.id.right_txt));
        // The list starts the form for a result, so the intent is taken from the shadow and
        // launched by hand.
        Intent toForm = shadowOf(addresses).getNextStartedActivityForResult().intent;
        Activity form = AppRunner.launch(toForm);
        fill(form, name, address, isDefault);
        assertTrue("address not saved", AppRunner.await(form::isFinishing));
        // The result is passed back without data, and the list is expected to reload after
        // receiving it.
        shadowOf(addresses).receiveResult(toForm, shadowOf(form).getResultCode(), null);
    }

    @Test
    public void twoAreAddedOneEditedAndTheDefaultChosen() {
        add("王五", "莆田市石材城7号", false);
        add("赵六", "厦门市湖里区石材路8号", true);
        assertTrue("not listed", AppRunner.await(() -> list(addresses).getAdapter().getItemCount() == 2));
        // The default address sorts first, so the second one added shows in row 0.
        assertTrue(AppRunner.visibleText(AppRunner.row(list(addresses), 0)).contains("厦门市湖里区石材路8号"));
        JsonObject first = stored("莆田市石材城7号");
        JsonObject second = stored("厦门市湖里区石材路8号");
        assertEquals(1, Store.num(second, "is_default"));
        // The first save must carry the setup's position and the region ids "2" and "26" that the
        // offered city gives.
        for (String[] f : new String[][]{{"positioning_address", "广东省云浮市云城区石材大道1号"}, {"latitude", "22.92"},
                {"longitude", "112.04"}, {"province_id", "2"}, {"city_id", "26"}}) {
            assertEquals(f[1], Store.text(first, f[0]));
        }

        // The location moves before the edit, so the saved record must take the new latitude and
        // longitude.
        AppRunner.locatedIn("泉州市", "24.96", "118.38");
        AppRunner.tap(AppRunner.row(list(addresses), 1));
        Activity edit = AppRunner.follow(addresses);
        fill(edit, "王五", "莆田市石材城9号", false);
        assertTrue("edit not saved", AppRunner.await(edit::isFinishing));
        // The same record object is read again, so the check sees the edit in place.
        assertEquals("莆田市石材城9号", Store.text(first, "address"));
        assertEquals("24.96", Store.text(first, "latitude"));
        assertEquals("118.38", Store.text(first, "longitude"));
        // The edit activity was started by the list, so its own intent is used to hand the result
        // back.
        shadowOf(addresses).receiveResult(edit.getIntent(), shadowOf(edit).getResultCode(), null);
        assertTrue("edit not listed", AppRunner.await(() ->
                AppRunner.visibleText(AppRunner.row(list(addresses), 1)).contains("莆田市石材城9号")));

        AppRunner.tap(AppRunner.row(list(addresses), 1).findViewById(R.id.layout));
        assertTrue("default not moved", AppRunner.await(() -> Store.num(first, "is_default") == 1));
        // Making the first address the default must clear the flag on the second.
        assertEquals(0, Store.num(second, "is_default"));
    }
}
