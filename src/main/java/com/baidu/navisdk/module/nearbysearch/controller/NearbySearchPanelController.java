/*
 * Owns a lazily built panel view and relays show, hide, destroy and update calls to it. show
 * creates the view from the activity, params and listener fields on first use, and destroy drops
 * it so that the next show rebuilds it. hide and updateResult do nothing until show has run.
 */
package com.baidu.navisdk.module.nearbysearch.controller;

import android.app.Activity;

import com.baidu.navisdk.module.nearbysearch.interfaces.NearbySearchListener;
import com.baidu.navisdk.module.nearbysearch.model.NearbySearchParams;
import com.baidu.navisdk.module.nearbysearch.view.NearbyResultView;

public class NearbySearchPanelController {
    private static final String TAG = NearbyResultController.class.getSimpleName();
    private Activity activity;
    private NearbySearchParams searchParams;
    private NearbySearchListener listener;
    private NearbyResultView resultView;


    public void show() {
        if (resultView == null) {
            // The view is built once from the current field values, so later changes to these
            // fields reach it only after destroy and a new show.
            resultView = new NearbyResultView(activity, searchParams,listener);
        }
        resultView.show(true);
    }

    public void hide() {
        if (resultView == null) {
            return;
        }
        resultView.hide(true);
    }

    /**
     * Destroys the view and clears the reference, so a later show builds a new one.
     */
    public void destroy() {
        if (resultView == null) {
            return;
        }
        resultView.destroy();
        resultView = null;
    }

    /**
     * Updates that arrive before the first show or after destroy are dropped, not queued.
     */
    public void updateResult(NearbySearchParams searchParams, int type) {
        if (resultView == null) {
            return;
        }
        resultView.updateResult(searchParams,type);
    }
}
