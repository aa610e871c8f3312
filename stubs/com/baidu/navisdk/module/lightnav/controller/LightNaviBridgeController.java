// Stand-in for the navigation SDK's switch of the light-navigation left panel (served by no
// registry): which panel shows (0 none, 1 route sort, 2 nearby search).
package com.baidu.navisdk.module.lightnav.controller;

public class LightNaviBridgeController {
    private static int leftPanelState;

    public static int getLeftPanelState() {
        return leftPanelState;
    }

    public static void switchLeftPanel(int state, boolean animate, int from, Object extra) {
        leftPanelState = state;
    }
}
