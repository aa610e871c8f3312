// Stand-in for the navigation SDK's listener of a route page view's state (served by no registry).
package com.baidu.navisdk.module.routeresult.ui;

public interface ViewStateListener {
}
