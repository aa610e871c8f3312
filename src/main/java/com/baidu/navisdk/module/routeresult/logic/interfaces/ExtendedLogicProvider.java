package com.baidu.navisdk.module.routeresult.logic.interfaces;

import com.baidu.navisdk.module.routeresult.interfaces.RouteResultScrollListener;

/**
 * Adds the page's scroll listener to RouteResultLogicProvider's two methods.
 */
public interface ExtendedLogicProvider extends RouteResultLogicProvider {

    RouteResultScrollListener getScrollListener();

}
