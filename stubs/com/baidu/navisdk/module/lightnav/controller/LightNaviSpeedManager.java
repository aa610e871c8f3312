// Stand-in for the navigation SDK's current-speed source of light navigation (the route-guide
// engine, served by no registry): no guidance runs, so the speed is 0.
package com.baidu.navisdk.module.lightnav.controller;

public class LightNaviSpeedManager {
    private static final LightNaviSpeedManager INSTANCE = new LightNaviSpeedManager();

    public static LightNaviSpeedManager getInstance() {
        return INSTANCE;
    }

    public int getCurrentSpeed() {
        return 0;
    }
}
