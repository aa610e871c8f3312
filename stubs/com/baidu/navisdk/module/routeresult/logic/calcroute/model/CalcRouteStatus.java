// Stand-in for the navigation SDK's states of a route calculation (served by no registry).
package com.baidu.navisdk.module.routeresult.logic.calcroute.model;

public enum CalcRouteStatus {
    CALC_ROUTE_LOADING
}
