/*
 * Runs one nearby point-of-interest search for a category. The constructor fixes the search type,
 * derives a mode from it and creates a dedicated handler. execute validates its input, records two
 * statistics events and resets any previous search, then either reports failure to the listener or
 * hands the request to the search helper along with the handler. Result messages that reach the
 * handler are passed to the search utility.
 */
package com.baidu.navisdk.module.nearbysearch.model;

import android.content.Context;
import android.os.Message;
import android.text.TextUtils;

import com.baidu.navisdk.comapi.routeplan.BNRoutePlaner;
import com.baidu.navisdk.comapi.statistics.StatisticsRecorder;
import com.baidu.navisdk.module.nearbysearch.interfaces.NearbySearchListener;
import com.baidu.navisdk.module.nearbysearch.poisearch.NearbyPoiSearchHelper;
import com.baidu.navisdk.module.nearbysearch.poisearch.model.NearbyPoiSearchModel;
import com.baidu.navisdk.module.nearbysearch.utils.NearbySearchUtils;
import com.baidu.navisdk.util.common.NetworkUtils;
import com.baidu.navisdk.util.worker.loop.LoopHandler;

public class NearbySearchTask {

    private int mode;
    /**
     * This value is passed unchanged to the search helper, and no unit is set for it here.
     */
    private int searchRadius = 20;
    private NearbySearchHandler worker;
    private int searchType;
    private NearbySearchCategory category;
    private NearbySearchListener listener;

    public NearbySearchTask(int type, NearbySearchCategory category, NearbySearchListener searchListener) {
        // Each task gets its own handler, built with a fixed name.
        this.worker = new NearbySearchHandler("NearbySearchRequest");
        this.searchType = type;
        this.category = category;
        this.listener = searchListener;
        initMode();
    }

    private void initMode() {
        // search type 10 uses mode 1, all others mode 0
        if (searchType == 10) {
            mode = 1;
        } else {
            mode = 0;
        }
    }

    /**
     * Returns true only when the helper accepts the request, and onSearchStarted then fires. The
     * two early returns skip the listener entirely, while each later false is preceded by
     * onSearchFinished(null, false).
     */
    public boolean execute(Context context) {
        if (category == null || listener == null) {
            return false;
        }

        if (TextUtils.isEmpty(category.getTypeId())) {
            return false;
        }
        StatisticsRecorder.getInstance().onEvent(context, "410308", "410308");
        StatisticsRecorder.getInstance().onEvent(context, "410309", category.getTypeId());
        // The reset and listener registration come before the network check, so an offline attempt
        // still clears the previous search state.
        cancelPreviousSearch();
        NearbyPoiSearchModel.getInstance().setSearchListener(listener);
        // Offline route planning is treated the same as having no network.
        if (!NetworkUtils.isNetworkAvailable(context) || BNRoutePlaner.getInstance().isOfflineRoutePlan()) {
            listener.onSearchFinished(null, false);
            return false;
        }
        NearbySearchUtils.prepareSearch();

        if (NearbyPoiSearchHelper.search(category, searchRadius, mode, searchType, worker)) {
            listener.onSearchStarted();
            return true;
        } else {
            listener.onSearchFinished(null, false);
            return false;
        }
    }

    private void cancelPreviousSearch() {
        // This clears the helper's searching flag before notifying the listener, which is non-null
        // here because execute has already checked it.
        NearbyPoiSearchHelper.setSearching(false);
        listener.onSearchReset();
    }

    /**
     * Being a static nested class, the handler holds no reference to the task that created it.
     */
    private static class NearbySearchHandler extends LoopHandler {

        NearbySearchHandler(String threadName) {
            super(threadName);
        }

        @Override
        public void onMessage(Message msg) {
            // Message codes other than 1005 fall through and are ignored.
            switch (msg.what) {
                // search result message
                case 1005:
                    NearbySearchUtils.handleSearchMessage(msg);
                    break;
            }
        }
    }
}
