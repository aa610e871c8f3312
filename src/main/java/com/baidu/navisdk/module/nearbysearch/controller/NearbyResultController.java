/*
 * Forwards show, destroy and result-update calls to a list view, and each call returns without
 * effect while the view field is null.
 */
package com.baidu.navisdk.module.nearbysearch.controller;

import com.baidu.navisdk.module.nearbysearch.model.NearbySearchResult;
import com.baidu.navisdk.module.nearbysearch.view.NearbyResultListView;

public class NearbyResultController {

    private static final String TAG = "c";
    private NearbyResultListView resultView;

    public void show(){
        if (resultView == null) {
            return;
        }
        resultView.show(true);
    }

    public void destroy() {
        if (resultView == null) {
            return;
        }
        resultView.destroy();
    }

    /**
     * The type value is passed through unchanged; what it means is left to the list view.
     */
    public void updateResult(NearbySearchResult searchResult, int type) {
        if (resultView == null) {
            return;
        }
        resultView.updateResult(searchResult,type);
    }
}
