// Stand-in for the navigation SDK's speech control during guidance (a device piece, served by no
// registry): no recogniser runs, so it is never working.
package com.baidu.navisdk.ui.routeguide.asr;

public class RouteGuideAsrController {
    private static final RouteGuideAsrController INSTANCE = new RouteGuideAsrController();

    public static RouteGuideAsrController getInstance() {
        return INSTANCE;
    }

    public boolean isWorking() {
        return false;
    }
}
