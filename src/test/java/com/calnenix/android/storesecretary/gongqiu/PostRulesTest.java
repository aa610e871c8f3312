/*
 * Checks two rules through the UI and the backend store. In the exchange tab's search, the poster
 * sees a delete button on another user's comment under their own post, and deleting it removes
 * comment 3 from the store. On someone else's post that button is gone, and tapping the comment
 * opens a reply box instead. In the me tab's business circle, a text-only post is refused with a
 * toast, the page stays open, and nothing is stored.
 */
package com.calnenix.android.storesecretary.gongqiu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.calnenix.android.storesecretary.AppRunner;
import com.calnenix.android.storesecretary.HomeActivity;
import com.calnenix.android.storesecretary.R;
import com.calnenix.android.storesecretary.view.ZZLSearchView;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;

/** The rules posts rest on: who may delete a comment, and what a business-circle post needs. */
@RunWith(RobolectricTestRunner.class)
public class PostRulesTest {

    @Before
    public void setUp() {
        AppRunner.boot();
    }

    /** The comments under a post that a search finds (its row of the results). */
    private static RecyclerView comments(Activity search, String words, int results, int row) {
        ((ZZLSearchView) search.findViewById(R.id.searchView)).setText(words);
        // Waits until the result count matches and row 0 contains the search words, so rows left
        // by an earlier search are not read.
        ListView rows = ((PullToRefreshListView) search.findViewById(R.id.pulltorefreshview)).getRefreshableView();
        assertTrue("results", AppRunner.await(() -> AppRunner.rows(rows) == results
                && AppRunner.visibleText(AppRunner.row(rows, 0)).contains(words)));
        // The comment list inside the chosen result row.
        return (RecyclerView) AppRunner.row(rows, row).findViewById(R.id.rv_comment);
    }

    @Test
    public void aPosterDeletesOthersCommentsOnTheirPostAndAReaderOnlyReplies() {
        HomeActivity home = AppRunner.exchangeTab("13800000001", "stone123");
        AppRunner.tap(home.getWindow().getDecorView(), "搜索");
        Activity search = AppRunner.follow(home);

        // The search returns two results; row 0 is the logged-in user's own post.
        RecyclerView own = comments(search, "长期求购木纹石", 2, 0);
        View others = AppRunner.row(own, 0).findViewById(R.id.tv_del_comment);
        assertEquals(View.VISIBLE, others.getVisibility());
        AppRunner.tap(others);
        // Deleting needs the confirm dialog; afterwards comment 3 is gone from the store.
        AppRunner.tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm));
        assertTrue("deleted", AppRunner.await(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast())));
        assertNull(Backend.store().get("comments", "3"));

        // Same search page with new words: row 1 of the two results is another user's post.
        RecyclerView theirs = comments(search, "现货啡网纹", 2, 1);
        assertEquals(View.GONE, AppRunner.row(theirs, 0).findViewById(R.id.tv_del_comment).getVisibility());
        AppRunner.tap(AppRunner.row(theirs, 0));
        // Tapping a comment there opens a dialog whose input hint names the commenter being
        // answered.
        assertEquals("回复 云浮石场:", ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.et_content)).getHint().toString());
    }

    @Test
    public void aCirclePostWithoutPictureOrVideoIsRefused() {
        AppRunner.locatedIn("云浮市", "22.92", "112.04");
        HomeActivity home = AppRunner.meTab("13800000001", "stone123");
        AppRunner.takeOfferedCity();
        // Opens the me tab's circle page, then its issue page from the title's right text.
        Activity issue = AppRunner.open(AppRunner.open(home, R.id.layout_me_circle), R.id.right_txt);
        ((EditText) issue.findViewById(R.id.edit_desc)).setText("只有文字的供应");
        AppRunner.tap(issue.findViewById(R.id.tv_confirm));
        assertTrue("refused", AppRunner.await(() -> "请添加图片或视频".equals(ShadowToast.getTextOfLatestToast())));
        // A refusal keeps the page open and stores no post with that content.
        assertFalse(issue.isFinishing());
        assertNull(Backend.store().find("supplies", "content", "只有文字的供应"));
    }
}
