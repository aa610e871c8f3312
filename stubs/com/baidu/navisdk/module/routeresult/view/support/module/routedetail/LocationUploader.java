// Stand-in for the navigation SDK's datum of a route detail row (served by no registry): the
// route's index, the step and the row's kind (1 start, 3 end, other: a step on the way).
package com.baidu.navisdk.module.routeresult.view.support.module.routedetail;

import com.baidu.navisdk.module.routeresult.logic.calcroute.model.RouteStepInfo;

public class LocationUploader {
    private final int routeInfo;
    private final RouteStepInfo stepInfo;
    private final int stepType;

    public LocationUploader(int routeInfo, RouteStepInfo stepInfo, int stepType) {
        this.routeInfo = routeInfo;
        this.stepInfo = stepInfo;
        this.stepType = stepType;
    }

    public int getRouteInfo() {
        return routeInfo;
    }

    public RouteStepInfo getStepInfo() {
        return stepInfo;
    }

    public int getStepType() {
        return stepType;
    }
}
