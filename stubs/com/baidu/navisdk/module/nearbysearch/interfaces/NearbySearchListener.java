// Stand-in for the navigation SDK's nearby-search listener (served by no registry).
package com.baidu.navisdk.module.nearbysearch.interfaces;

import com.baidu.navisdk.module.nearbysearch.model.NearbySearchResult;

public interface NearbySearchListener {
    void onSearchReset();

    void onSearchStarted();

    void onSearchFinished(NearbySearchResult result, boolean success);
}
