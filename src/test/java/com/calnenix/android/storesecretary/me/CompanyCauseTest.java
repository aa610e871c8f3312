/*
 * Exercises the company cases list from the me tab against the in-process backend. The list screen
 * starts the add screen for a result, and the test launches that screen itself and hands its
 * result back through Robolectric. After saving, the test drives the draggable adapter's callbacks
 * directly to reorder the list and then swipe a row away. It checks the backend store after each
 * step. The `saved` store object is read again after the move and the delete, so those checks see
 * the server's changes to the case.
 */
package com.calnenix.android.storesecretary.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.calnenix.android.storesecretary.AppRunner;
import com.calnenix.android.storesecretary.HomeActivity;
import com.calnenix.android.storesecretary.R;
import com.chad.library.adapter.base.BaseItemDraggableAdapter;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;
import backend.Store;

/** The company cases on the me tab: a case added with a picture, dragged to the top, swiped away. */
@RunWith(RobolectricTestRunner.class)
public class CompanyCauseTest {

    /**
     * The list screen and the add screen both use R.id.rv_list, so this helper and rows serve
     * either activity.
     */
    private static RecyclerView list(Activity a) {
        return (RecyclerView) a.findViewById(R.id.rv_list);
    }

    private static int rows(Activity a) {
        RecyclerView rv = list(a);
        return rv.getAdapter() == null ? 0 : rv.getAdapter().getItemCount();
    }

    @Test
    public void aCaseIsAddedWithAPictureMovedToTheTopAndSwipedAway() {
        AppRunner.boot();
        HomeActivity home = AppRunner.meTab("13800000001", "stone123");
        Activity causes = AppRunner.open(home, R.id.layout_me_cause);
        // The seeded user has two cases, and 五星酒店大堂 comes first.
        assertTrue("the user's two cases were not listed", AppRunner.await(() -> rows(causes) == 2));
        assertTrue(AppRunner.visibleText(AppRunner.row(list(causes), 0)).contains("五星酒店大堂"));

        AppRunner.tap(causes.findViewById(R.id.right_txt));
        // Robolectric only records the started activity, so the test launches it from the recorded
        // intent and later passes its result back by hand.
        Intent toAdd = shadowOf(causes).getNextStartedActivityForResult().intent;
        Activity add = AppRunner.launch(toAdd);
        // Saving with no case yet is left to the server, which refuses it.
        AppRunner.tap(add.findViewById(R.id.right_txt));
        // The toast must match this text exactly.
        assertTrue(AppRunner.await(() -> "请上传案例图片".equals(ShadowToast.getTextOfLatestToast())));
        AppRunner.tap(add.findViewById(R.id.ll_photo));
        AppRunner.pick(add, "case_new.png");
        // On the add screen, rv_list holds the picked pictures, so one row means the upload
        // finished.
        assertTrue("the picture was not uploaded", AppRunner.await(() -> rows(add) == 1));
        ((EditText) AppRunner.row(list(add), 0).findViewById(R.id.et_name)).setText("会所背景墙");
        AppRunner.tap(add.findViewById(R.id.right_txt));
        assertTrue("the case was not saved", AppRunner.await(add::isFinishing));
        JsonObject saved = Backend.store().find("company_causes", "title", "会所背景墙");
        // cover_id links the case to its file record, whose name must be that of the picked
        // picture.
        assertEquals("case_new.png", Store.text(Backend.store().get("files", Store.text(saved, "cover_id")), "name"));
        // Only the result code is passed back, with no data, and this is enough for the list to
        // reload: 2 cases plus 1 gives 3.
        shadowOf(causes).receiveResult(toAdd, shadowOf(add).getResultCode(), null);
        assertTrue("the new case is not listed", AppRunner.await(() -> rows(causes) == 3));

        // A long press drags the new last row to the top; the server keeps the order.
        RecyclerView rows = list(causes);
        // The cast to the library's draggable adapter lets the test call its drag and swipe
        // callbacks without touch events.
        BaseItemDraggableAdapter<?, ?> adapter = (BaseItemDraggableAdapter<?, ?>) rows.getAdapter();
        // The returned view is discarded, and the row is fetched before the view holders at
        // positions 2 and 0 are looked up.
        AppRunner.row(rows, 2);
        adapter.onItemDragMoving(rows.findViewHolderForAdapterPosition(2), rows.findViewHolderForAdapterPosition(0));
        // This polls the object returned by find, so it relies on the store updating that same
        // object when the new order is saved.
        assertTrue("the order was not kept", AppRunner.await(() -> Store.num(saved, "sort") == 1));
        // The case that was first before the move now has sort 2.
        assertEquals("五星酒店大堂", Store.text(Backend.store().find("company_causes", "sort", "2"), "title"));

        // Swiping the top row away deletes it on the server.
        RecyclerView.ViewHolder top = rows.findViewHolderForAdapterPosition(0);
        // The swipe-start callback comes before the swiped callback, in the order a real gesture
        // produces. Position 0 now holds the moved case.
        adapter.onItemSwipeStart(top);
        adapter.onItemSwiped(top);
        assertTrue("the case was not deleted", AppRunner.await(() -> Backend.store().get("company_causes", Store.text(saved, "id")) == null));
        // The list drops back to the user's two original cases.
        assertEquals(2, rows(causes));
        assertNull(Backend.store().find("company_causes", "title", "会所背景墙"));
    }
}
