// Stand-in for the navigation SDK's callback of a route page view (served by no registry).
package com.baidu.navisdk.module.routeresult.ui;

import com.baidu.navisdk.module.routeresult.interfaces.RouteResultView;

public interface DestroyCallback {
    void onDestroy(RouteResultView view);
}
