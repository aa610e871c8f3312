/*
 * Drives the company album screens from the me tab end to end against the in-process backend
 * store. The test opens the album list, adds three pictures on the add screen and removes one of
 * them before saving. It then checks which files the saved banners point at, returns to the list
 * and deletes an original entry through its confirm dialog. Every wait polls item counts through
 * the rows helper, because the lists fill in asynchronously.
 */
package com.calnenix.android.storesecretary.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.calnenix.android.storesecretary.AppRunner;
import com.calnenix.android.storesecretary.HomeActivity;
import com.calnenix.android.storesecretary.R;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import backend.Backend;
import backend.Store;

/** The company album on the me tab: pictures added (one of them replaced before saving), one deleted. */
@RunWith(RobolectricTestRunner.class)
public class CompanyAlbumTest {

    /**
     * Reports 0 while the RecyclerView has no adapter yet, so polling callers can start before the
     * screen has loaded its data.
     */
    private static int rows(Activity a, int list) {
        RecyclerView rv = (RecyclerView) a.findViewById(list);
        return rv.getAdapter() == null ? 0 : rv.getAdapter().getItemCount();
    }

    /** Adds a picture to the grid and waits for its upload. */
    private static void addPicture(Activity add, String name) {
        // The count is taken before each add, so the wait checks for exactly one new item, even
        // after an earlier picture was removed.
        int before = rows(add, R.id.rv_photo);
        AppRunner.addPicture(add, name);
        // The assertion fails if the grid never reaches the previous count plus one within
        // AppRunner.await.
        assertTrue(name + " was not uploaded", AppRunner.await(() -> rows(add, R.id.rv_photo) == before + 1));
    }

    @Test
    public void picturesAreAddedOneReplacedAndOneDeleted() {
        AppRunner.boot();
        HomeActivity home = AppRunner.meTab("13800000001", "stone123");
        Activity album = AppRunner.open(home, R.id.layout_me_album);
        RecyclerView list = (RecyclerView) album.findViewById(R.id.rv_list);
        // The seeded user starts with two album entries, and the second one (index 1) is 厂区大门,
        // which is deleted at the end.
        assertTrue("the album was not listed", AppRunner.await(() -> rows(album, R.id.rv_list) == 2));
        assertTrue(AppRunner.visibleText(AppRunner.row(list, 1)).contains("厂区大门"));

        Activity add = AppRunner.open(album, R.id.right_txt);
        addPicture(add, "album_a.png");
        addPicture(add, "album_b.png");
        // the first picture is taken out again and another one put in
        AppRunner.tap(AppRunner.row((RecyclerView) add.findViewById(R.id.rv_photo), 1).findViewById(R.id.iv_delete));
        // addPicture reads the count again after the removal, so its plus-one check still holds
        // here.
        addPicture(add, "album_c.png");
        ((EditText) add.findViewById(R.id.et_name)).setText("展厅");
        AppRunner.tap(add.findViewById(R.id.right_txt));
        assertTrue("the album was not saved", AppRunner.await(add::isFinishing));
        List<String> saved = new ArrayList<>();
        // Collects the file name behind every banner titled 展厅, following each banner's file_id
        // into the files table.
        for (JsonObject b : Backend.store().where("company_banners", b -> "展厅".equals(Store.text(b, "title")))) {
            saved.add(Store.text(Backend.store().get("files", Store.text(b, "file_id")), "name"));
        }
        // album_a.png must be absent, which shows the removal reached the save. The list is
        // compared in order, so the store must return the banners in the order the pictures were
        // added.
        assertEquals(List.of("album_b.png", "album_c.png"), saved);

        AppRunner.comeBack(album);
        // The two original entries plus the two new pictures give 4 rows.
        assertTrue("the new pictures are not listed", AppRunner.await(() -> rows(album, R.id.rv_list) == 4));
        assertTrue(AppRunner.visibleText(AppRunner.row(list, 0)).contains("展厅"));
        // Row 3 is the last of the four; with the new entries listed first, it is an original
        // entry, which the check below confirms was 厂区大门.
        AppRunner.tap(AppRunner.row(list, 3).findViewById(R.id.tv_delete));
        // The delete only goes ahead after 确认 is tapped in the latest dialog.
        AppRunner.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确认");
        assertTrue("the picture was not deleted", AppRunner.await(() -> rows(album, R.id.rv_list) == 3));
        assertEquals(null, Backend.store().find("company_banners", "title", "厂区大门"));
    }
}
