/*
 * Gives route-result modules tab names from a RouteTabInfoProvider and sends driving-mode changes
 * to the logic provider's DrivingModeListener, returning null or doing nothing when a provider is
 * missing.
 */
package com.baidu.navisdk.module.routeresult.view;

import android.util.SparseArray;

import com.baidu.navisdk.module.routeresult.interfaces.RouteTabInfoProvider;
import com.baidu.navisdk.module.routeresult.logic.driving.DrivingModeListener;
import com.baidu.navisdk.module.routeresult.logic.interfaces.RouteResultLogicProvider;
import com.baidu.navisdk.module.routeresult.logic.support.context.DefaultRouteResultContext;

/**
 * 贯穿路线结果页的上下文对象，作为各个模块间的通信桥梁
 */
public class RouteViewContext extends DefaultRouteResultContext {
    private RouteResultLogicProvider logic;

    private RouteTabInfoProvider viewProvider;

    private DrivingModeListener getDrivingLogic() {
        if (logic == null) {
            return null;
        }
        return logic.getDrivingListener();
    }

    public SparseArray<String> getRouteData() {
        if (viewProvider != null) {
            return viewProvider.getTabNames();
        }
        return null;
    }

    public void enableDriving() {
        if (getDrivingLogic() == null) {
            return;
        }
        // The listener is fetched again here from the logic provider rather than reused from the
        // null check.
        getDrivingLogic().onStateChanged(true);
    }
}
