/*
 * Checks how nearby-search categories are built for each mode and how a NearbySearchTask reports
 * to its listener. The category test saves a last keyword for 加油站 in the navi shared preferences
 * and expects the factory to attach it. The task test runs three searches: one on the default
 * network, which fails on the task's worker thread; one with no active network, which fails at
 * once on the caller's thread; and one with an empty type id, which is refused before any
 * callback.
 */
package com.baidu.navisdk.module.nearbysearch.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import com.baidu.navisdk.module.nearbysearch.interfaces.NearbySearchListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** Nearby-search categories and a search task, as the route page starts them. */
@RunWith(RobolectricTestRunner.class)
public class NearbySearchTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void categoriesOfAModeCarryTheirLastKeyword() {
        // commit writes synchronously, so the factory can read the keyword right after on the same
        // thread.
        context.getSharedPreferences("navi", 0).edit().putString("加油站", "中国石化").commit();
        // Mode 0 gives six categories ending with 餐饮, mode 2 has 景点 at index 5, and mode 3 gives
        // null.
        List<NearbySearchCategory> onRoute = NearbySearchCategoryFactory.getCategories(0, context);
        assertEquals(6, onRoute.size());
        assertEquals("餐饮", onRoute.get(5).getName());
        assertEquals("景点", NearbySearchCategoryFactory.getCategories(2, context).get(5).getName());
        assertNull(NearbySearchCategoryFactory.getCategories(3, context));

        NearbySearchCategory gas = onRoute.get(0);
        assertEquals("1", gas.getTypeId());
        assertEquals("中国石化", gas.getLastKeyword());
        assertEquals(Arrays.asList("中国石油", "中国石化"), gas.getSubTypes());
        assertEquals("中国石化", context.getString(gas.getSubTypeNameResIds().get("中国石化")));
        assertEquals("gasStationOnWay", gas.getOnWayKey());
        // Index 2 has no saved keyword, so its last keyword is the empty string rather than null.
        assertEquals("", onRoute.get(2).getLastKeyword());
        // A name the factory does not know yields null.
        assertNull(NearbySearchCategoryFactory.createCategory("书店", context));
    }

    @Test
    public void aSearchReportsThroughItsHandlerAndFailsAtOnceOffline() throws Exception {
        // Synchronized because the listener may be called on the task's worker thread while the
        // test thread reads the list.
        final List<String> events = Collections.synchronizedList(new ArrayList<String>());
        final CountDownLatch finished = new CountDownLatch(1);
        NearbySearchListener listener = new NearbySearchListener() {
            @Override
            public void onSearchReset() {
                events.add("reset");
            }

            @Override
            public void onSearchStarted() {
                events.add("started");
            }

            @Override
            public void onSearchFinished(NearbySearchResult result, boolean success) {
                events.add("finished " + success + " " + result + " " + Thread.currentThread().getName());
                finished.countDown();
            }
        };
        NearbySearchCategory bank = NearbySearchCategoryFactory.createCategory("银行", context);
        // execute returns true once the search is started. The latch then waits up to five seconds
        // for onSearchFinished, on whichever thread it is called.
        assertTrue(new NearbySearchTask(1, bank, listener).execute(context));
        assertTrue(finished.await(5, TimeUnit.SECONDS));
        assertEquals("reset", events.get(0));
        assertTrue(events.toString(), events.contains("started"));
        // No POI server answers here: the search comes back failed on the task's own worker.
        assertTrue(events.toString(), events.contains("finished false null NearbySearchRequest"));

        events.clear();
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, execute returns false and, as the expected list shows, reports
        // reset and a failed finish on the calling thread, with no started event.
        shadowOf(cm).setActiveNetworkInfo(null);
        assertFalse(new NearbySearchTask(10, bank, listener).execute(context));
        String caller = Thread.currentThread().getName();
        assertEquals(Arrays.asList("reset", "finished false null " + caller), events);

        events.clear();
        // An empty type id makes execute fail before even the reset callback.
        bank.setTypeId("");
        assertFalse(new NearbySearchTask(1, bank, listener).execute(context));
        assertTrue(events.isEmpty());
    }
}
