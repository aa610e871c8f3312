package com.calnenix.android.storesecretary.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.calnenix.android.storesecretary.AppRunner;
import com.calnenix.android.storesecretary.R;
import com.calnenix.android.storesecretary.me.activity.CommonSelectActivity;
import com.calnenix.android.storesecretary.me.activity.PayActivity;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import backend.Backend;
import backend.Store;

/** Buying a VIP level on the app's payment screen, against the stand-in server and the Alipay stand-in. */
@RunWith(RobolectricTestRunner.class)
public class PayTest {

    /**
     * The buyer's server row; the app's requests change it in place, so assertions read it
     * directly.
     */
    private JsonObject user;

    @Before
    public void setUp() {
        AppRunner.boot();
        // The buyer (not VIP, 40 points) is logged in: a session token on the server, kept by the app.
        user = Backend.store().find("users", "mobile", "13800000002");
        user.addProperty("token", "pay-session");
        RuntimeEnvironment.getApplication().getSharedPreferences("userData", Context.MODE_PRIVATE).edit()
                .putString("token", "pay-session").putBoolean("loginStatus", true).commit();
    }

    /** Lays the list out and taps its row at the position, as a finger would. */
    private static void tapRow(RecyclerView list, int position) {
        // Without a measure and layout pass the RecyclerView has no view holders, and
        // findViewHolderForAdapterPosition returns null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    /** Opens the picker from the pay screen, picks its first row and hands the choice back. */
    private static void pick(PayActivity pay, int opener) {
        pay.findViewById(opener).performClick();
        // The picker is started for a result, and in a test nothing delivers its answer, so
        // receiveResult below hands it back.
        Intent toPicker = shadowOf(pay).getNextStartedActivityForResult().intent;
        assertEquals(CommonSelectActivity.class.getName(), toPicker.getComponent().getClassName());
        Activity picker = AppRunner.launch(toPicker);
        RecyclerView list = (RecyclerView) picker.findViewById(R.id.rv_list);
        // The picker loads its rows by request, so the list is awaited before row 0 is tapped.
        assertTrue("picker list not loaded", AppRunner.await(() -> list.getAdapter().getItemCount() > 0));
        tapRow(list, 0);
        picker.findViewById(R.id.right_txt).performClick();
        // right_txt confirms the choice and finishes the picker, setting the result code and
        // intent read below.
        assertTrue(picker.isFinishing());
        shadowOf(pay).receiveResult(toPicker, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void anAlipayPaymentIsRefusedAsUnpaidAndPointsMustCoverThePrice() {
        PayActivity pay = Robolectric.buildActivity(PayActivity.class).setup().get();
        pick(pay, R.id.layout_dengji);
        assertEquals("VIP1", text(pay, R.id.tv_dengji));
        pick(pay, R.id.layout_shichang);
        assertEquals("1个月", text(pay, R.id.tv_shichang));
        // VIP1 for 1个月 costs ￥99.00 when paid with money.
        assertEquals("￥99.00", text(pay, R.id.tv_price));

        // Alipay (the first way, chosen by default): the server opens an order, the payment answers unpaid.
        pay.findViewById(R.id.tv_confirm).performClick();
        assertTrue("no failure shown", AppRunner.await(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast())));
        assertFalse(pay.isFinishing());
        // Only this user's orders are counted, so orders from other users in the store do not
        // change the size.
        List<JsonObject> orders = Backend.store().where("vip_orders", o -> Store.text(o, "user_id").equals(Store.text(user, "id")));
        assertEquals(1, orders.size());
        assertEquals("unpaid", Store.text(orders.get(0), "status"));
        assertEquals("AliPay", Store.text(orders.get(0), "pay_type"));
        // An unpaid order leaves the user's tag at 0.
        assertEquals(0, Store.num(user, "tag"));

        // Points: 990 are asked, the buyer has 40; the server refuses and nothing changes.
        tapRow((RecyclerView) pay.findViewById(R.id.rv_select), 1);
        // Row 1 of rv_select pays with points; the same plan is priced 990 points.
        assertEquals("990", text(pay, R.id.tv_price));
        pay.findViewById(R.id.tv_confirm).performClick();
        assertTrue("no refusal shown", AppRunner.await(() -> "积分不足".equals(ShadowToast.getTextOfLatestToast())));
        assertFalse(pay.isFinishing());
        // 40 is short of 990, so points and tag stay as they were before the request.
        assertEquals(40, Store.num(user, "points"));
        assertEquals(0, Store.num(user, "tag"));
    }
}
