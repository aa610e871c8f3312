// Stand-in for the navigation SDK's route-plan engine (native, served by no registry): answers as
// an idle engine that has planned nothing: no session, online, no toll or limited route.
package com.baidu.navisdk.comapi.routeplan;

import com.baidu.navisdk.comapi.routeplan.v2.RoutePlanSession;

public class BNRoutePlaner {
    private static final BNRoutePlaner INSTANCE = new BNRoutePlaner();

    public static BNRoutePlaner getInstance() {
        return INSTANCE;
    }

    public RoutePlanSession getRoutePlanSession() {
        return null;
    }

    public boolean isOfflineMode() {
        return false;
    }

    public boolean isOfflineRoutePlan() {
        return false;
    }

    public boolean isTollRouteOn() {
        return false;
    }

    public boolean isRouteLimited() {
        return false;
    }
}
