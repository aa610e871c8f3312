// Stand-in for the navigation SDK's list of nearby-search results (a map-page view, served by no
// registry): keeps what it is to show.
package com.baidu.navisdk.module.nearbysearch.view;

import com.baidu.navisdk.module.nearbysearch.model.NearbySearchResult;

public class NearbyResultListView {
    private boolean shown;
    private NearbySearchResult result;
    private int type;

    public void show(boolean animated) {
        shown = true;
    }

    public void destroy() {
        shown = false;
        result = null;
    }

    public void updateResult(NearbySearchResult result, int type) {
        this.result = result;
        this.type = type;
    }
}
