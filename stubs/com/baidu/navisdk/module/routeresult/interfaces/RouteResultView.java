// Stand-in for the navigation SDK's view of the route result page (served by no registry).
package com.baidu.navisdk.module.routeresult.interfaces;

public interface RouteResultView<T> {
    void ensureInitialized();

    boolean show(boolean animated);

    void hide(boolean animated);

    void destroy(boolean animated);

    boolean isVisible();
}
