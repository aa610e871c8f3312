// Stand-in for the navigation SDK's states of drawing the planned routes (served by no registry).
package com.baidu.navisdk.module.routeresult.logic.calcroute.model;

public enum BuildRouteStatus {
    BUILD_ROUTE_NOT_READY
}
