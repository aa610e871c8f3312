// The navigation SDK's route-guide state (missing from the first commit; written from
// XDVoiceBusiness's calls): a voice scene may speak while the host guides a route.
package com.baidu.navisdk.ui.routeguide;

import com.baidu.navisdk.framework.interfaces.FrameworkInterfaceProvider;

public class RouteGuideState {
    private static final RouteGuideState INSTANCE = new RouteGuideState();

    public static RouteGuideState getInstance() {
        return INSTANCE;
    }

    public boolean isReadyForScene() {
        return FrameworkInterfaceProvider.getInstance().getRouteGuide().isNavigating();
    }
}
