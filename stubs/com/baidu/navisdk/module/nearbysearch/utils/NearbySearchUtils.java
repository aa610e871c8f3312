// Stand-in for the navigation SDK's nearby-search steps (served by no registry): clears the last
// result before a search and hands a search answer to the listener.
package com.baidu.navisdk.module.nearbysearch.utils;

import android.os.Message;

import com.baidu.navisdk.module.nearbysearch.interfaces.NearbySearchListener;
import com.baidu.navisdk.module.nearbysearch.model.NearbySearchResult;
import com.baidu.navisdk.module.nearbysearch.poisearch.NearbyPoiSearchHelper;
import com.baidu.navisdk.module.nearbysearch.poisearch.model.NearbyPoiSearchModel;

public class NearbySearchUtils {
    public static void prepareSearch() {
        NearbyPoiSearchModel.getInstance().setSearchResult(null);
    }

    public static void clearNearbyData() {
        NearbyPoiSearchModel.getInstance().setSearchResult(null);
        NearbyPoiSearchModel.getInstance().setSearch(null, 0);
    }

    /** An answer with arg1 0 carries the result in obj; any other arg1 is a failed search. */
    public static void handleSearchMessage(Message msg) {
        NearbyPoiSearchHelper.setSearching(false);
        boolean success = msg.arg1 == 0;
        NearbySearchResult result = success ? (NearbySearchResult) msg.obj : null;
        NearbyPoiSearchModel.getInstance().setSearchResult(result);
        NearbySearchListener listener = NearbyPoiSearchModel.getInstance().getSearchListener();
        if (listener != null) {
            listener.onSearchFinished(result, success);
        }
    }
}
