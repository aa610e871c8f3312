// Stand-in for the navigation SDK's nearby-search panel (a map-page view, served by no registry):
// keeps what it is to show.
package com.baidu.navisdk.module.nearbysearch.view;

import android.app.Activity;

import com.baidu.navisdk.module.nearbysearch.interfaces.NearbySearchListener;
import com.baidu.navisdk.module.nearbysearch.model.NearbySearchParams;

public class NearbyResultView {
    private final Activity activity;
    private NearbySearchParams params;
    private final NearbySearchListener listener;
    private boolean shown;
    private int type;

    public NearbyResultView(Activity activity, NearbySearchParams params, NearbySearchListener listener) {
        this.activity = activity;
        this.params = params;
        this.listener = listener;
    }

    public void show(boolean animated) {
        shown = true;
    }

    public void hide(boolean animated) {
        shown = false;
    }

    public void destroy() {
        shown = false;
    }

    public void updateResult(NearbySearchParams params, int type) {
        this.params = params;
        this.type = type;
    }
}
