/*
 * Checks the favourites screen of the seeded user, whose tabs each host a CollectQiyeFragment for
 * one favourite type. The list helper selects a tab and then finds the fragment with the matching
 * type argument. The test checks four of the types, opens an offer and a company from their rows,
 * and removes a favourite on the server.
 */
package com.calnenix.android.storesecretary.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.ListView;

import com.calnenix.android.storesecretary.AppRunner;
import com.calnenix.android.storesecretary.R;
import com.calnenix.android.storesecretary.home.TeJiaDetailsActivity;
import com.calnenix.android.storesecretary.me.fragment.CollectQiyeFragment;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.Backend;

/** The favourites from the me tab: one tab a kind, each listing the user's favourites of that kind. */
@RunWith(RobolectricTestRunner.class)
public class FavouritesTest {

    private Activity favourites;

    @Before
    public void setUp() {
        AppRunner.boot();
        // This opens the favourites screen from the me tab of the seeded user.
        favourites = AppRunner.open(AppRunner.meTab("13800000001", "stone123"), R.id.layout_me_collect);
    }

    /** The list of the tab of the kind (1 varieties ... 6 quality products), once its page is shown. */
    private ListView list(int type) {
        ((TabLayout) favourites.findViewById(R.id.tab)).getTabAt(type - 1).select();
        // The selected tab's page is found among all attached fragments by its type argument,
        // since the tab index alone does not identify it.
        for (Fragment f : ((FragmentActivity) favourites).getSupportFragmentManager().getFragments()) {
            if (f instanceof CollectQiyeFragment && f.getArguments().getInt("type") == type) {
                return ((PullToRefreshListView) f.getView().findViewById(R.id.pulltorefreshview)).getRefreshableView();
            }
        }
        // This throws when no fragment of that type is attached, for example when its page has not
        // been created.
        throw new AssertionError("no tab of type " + type);
    }


    @Test
    public void eachKindListsItsFavouritesOneOpensAndOneIsRemoved() {
        // Types 3 and 6 are not checked, and each checked type holds exactly one favourite.
        String[][] expected = {{"1", "鱼肚白"}, {"2", "盛宏石业集团"}, {"4", "鱼肚白大板到货"}, {"5", "卡拉拉白"}};
        for (String[] kind : expected) {
            ListView list = list(Integer.parseInt(kind[0]));
            // The lambda captures this list, which was fetched before the wait begins.
            assertTrue("tab " + kind[0] + " not listed", AppRunner.await(() -> AppRunner.rows(list) == 1));
            assertTrue(AppRunner.visibleText(AppRunner.row(list, 0)).contains(kind[1]));
        }

        // A type 5 row opens TeJiaDetailsActivity.
        AppRunner.tap(AppRunner.row(list(5), 0).findViewById(R.id.ly_item));
        Activity offer = AppRunner.follow(favourites);
        assertEquals(TeJiaDetailsActivity.class, offer.getClass());
        assertTrue("offer not loaded", AppRunner.await(() ->
                AppRunner.visibleText(offer.getWindow().getDecorView()).contains("2700×1600×20mm")));

        // The type 2 row opens the company, whose address must show.
        AppRunner.tap(AppRunner.row(list(2), 0).findViewById(R.id.ly_item));
        Activity company = AppRunner.follow(favourites);
        assertTrue("company not loaded", AppRunner.await(() ->
                AppRunner.visibleText(company.getWindow().getDecorView()).contains("山东省青岛市石材城21号")));

        // Removing one: the server forgets it and the tab lists what is left.
        AppRunner.tap(AppRunner.row(list(5), 0).findViewById(R.id.tv_delete));
        // list(5) is called again on each poll, so the tab is selected anew every time.
        assertTrue("favourite not removed", AppRunner.await(() -> AppRunner.rows(list(5)) == 0));
        assertNull(Backend.store().get("favorites", "6"));
    }
}
