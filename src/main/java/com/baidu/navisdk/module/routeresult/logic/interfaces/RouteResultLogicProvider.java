/*
 * Gives callers both the route result logic object and the driving-mode listener from a single
 * provider.
 */
package com.baidu.navisdk.module.routeresult.logic.interfaces;

import com.baidu.navisdk.module.routeresult.logic.RouteResultLogic;
import com.baidu.navisdk.module.routeresult.logic.driving.DrivingModeListener;

public interface RouteResultLogicProvider {

    RouteResultLogic getRouteResultLogic();

    DrivingModeListener getDrivingListener();
}
