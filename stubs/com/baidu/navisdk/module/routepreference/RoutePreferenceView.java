// Stand-in for the navigation SDK's route-preference panel of light navigation (served by no
// registry): a panel with nothing to draw here.
package com.baidu.navisdk.module.routepreference;

public class RoutePreferenceView {
    public void hide() {
    }

    public void dispose() {
    }
}
