// Stand-in for the navigation SDK's route-guide page controller (served by no registry): the
// screens here have no display cutout, so no view needs padding.
package com.baidu.navisdk.ui.routeguide.control;

import android.view.View;

public class RouteGuideViewController {
    private static final RouteGuideViewController INSTANCE = new RouteGuideViewController();

    public static RouteGuideViewController getInstance() {
        return INSTANCE;
    }

    public void applySafetyPadding(View[] views) {
    }
}
