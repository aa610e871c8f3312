/*
 * Holds one route calculation's state: the Cars result, load and build statuses, yellow-tip and
 * long-distance models, error details, and a selected index that starts at -1.
 */
package com.baidu.navisdk.module.routeresult.logic.calcroute.model;

import com.baidu.entity.pb.Cars;
import com.baidu.navisdk.module.longdistance.CityPavementUgcManager;
import com.baidu.navisdk.module.yellowtips.model.YellowTipModel;

/**
 * 存储路线计算结果的类
 */
public class CalcRouteModel {

    private Cars cars;
    private CalcRouteStatus loadState = CalcRouteStatus.CALC_ROUTE_LOADING;

    private boolean routeReady = true;
    private BuildRouteStatus buildState = BuildRouteStatus.BUILD_ROUTE_NOT_READY;

    private YellowTipModel yellowTipModel = new YellowTipModel();
    private CityPavementUgcManager longDistanceModel = new CityPavementUgcManager();

    private boolean hasError = false;
    private String errorMessage = null;

    private boolean showDetail = true;

    private int selectedIndex = -1;

    /**
     * Synchronized on this instance, so this write is ordered with any other synchronized access
     * to the model.
     */
    public synchronized void setCars(Cars cars) {
        this.cars = cars;
    }

    private RouteTabModel tabModel = null;

}
