// Stand-in for the navigation SDK's route suggestion of light navigation (served by no registry):
// its text and the strategy and route the guidance names, read from the guidance bundle.
package com.baidu.navisdk.module.lightnav.model;

import android.os.Bundle;

public class LightNaviRouteInfo {
    private String content;
    private int strategy;
    private int routeGuide;

    public static LightNaviRouteInfo fromBundle(Bundle bundle) {
        LightNaviRouteInfo info = new LightNaviRouteInfo();
        info.content = bundle.getString("content");
        info.strategy = bundle.getInt("strategy");
        info.routeGuide = bundle.getInt("routeGuide");
        return info;
    }

    public String getContent() {
        return content;
    }

    public int getStrategy() {
        return strategy;
    }

    public int getRouteGuide() {
        return routeGuide;
    }
}
