/*
 * A single enum instance fans nearby-search events out to a result controller and a panel
 * controller. A state change tears both down. A response is split, so the result part goes to one
 * controller and the search parameters go to the other.
 */
package com.baidu.navisdk.module.nearbysearch.controller;

import com.baidu.navisdk.module.nearbysearch.model.NearbySearchResponse;

public enum NearbySearchManager {

    INSTANCE;
    private static final String TAG = "a";
    private NearbyResultController resultController;
    private NearbySearchPanelController panelController;

    /**
     * The start flag is not read, so starting and stopping both destroy whichever controllers are
     * non-null.
     */
    public void onSearchStateChanged(boolean start){
        if (resultController != null) {
            resultController.destroy();
        }
        if (panelController != null) {
            panelController.destroy();
        }
    }

    /**
     * The response is dereferenced once for each non-null controller, so a null response throws
     * only when at least one controller is set.
     */
    public void dispatchSearchResult(NearbySearchResponse result, int type) {
        if (resultController != null) {
            resultController.updateResult(result.getSearchResult(), type);
        }
        if (panelController != null) {
            panelController.updateResult(result.getSearchParams(), type);
        }
    }

}
