// Stand-in for the navigation SDK's nearby POI search (its POI server is not here, served by no
// registry): a search is sent, and its answer (message 1005 to the caller's handler) reports
// failure (arg1 -1), as a request that no server answers.
package com.baidu.navisdk.module.nearbysearch.poisearch;

import android.os.Handler;

import com.baidu.navisdk.module.nearbysearch.model.NearbySearchCategory;
import com.baidu.navisdk.module.nearbysearch.poisearch.model.NearbyPoiSearchModel;

public class NearbyPoiSearchHelper {
    private static boolean searching;
    private static boolean searchMode;

    public static synchronized void setSearching(boolean isSearching) {
        searching = isSearching;
    }

    public static void setSearchMode(boolean isSearchMode) {
        searchMode = isSearchMode;
    }

    /** False while another search is under way. */
    public static synchronized boolean search(NearbySearchCategory category, int radiusKm, int mode, int type, Handler handler) {
        if (searching) {
            return false;
        }
        searching = true;
        NearbyPoiSearchModel.getInstance().setSearch(category.getName(), type);
        handler.obtainMessage(1005, -1, 0).sendToTarget();
        return true;
    }
}
