// Stand-in for the navigation SDK's map engine controller (renderer, served by no registry): takes
// the settings (keeps the frame-rate cap) and draws nothing.
package com.baidu.navisdk.comapi.mapcontrol;

import android.view.MotionEvent;

public class BNMapController {
    private static final BNMapController INSTANCE = new BNMapController();
    private final MapController mapController = new MapController();

    public static BNMapController getInstance() {
        return INSTANCE;
    }

    public MapController getMapController() {
        return mapController;
    }

    public void handleDoubleTouch(MotionEvent event) {
    }

    public void setAnimationGlobalSwitch(boolean on) {
    }

    public void setRouteSearchStatus(boolean searching) {
    }

    public static class MapController {
        public void setMapControlEnabled(boolean enabled) {
        }

        private int maxFps;

        public void setMaxFps(int fps) {
            maxFps = fps;
        }

        public int getMaxFps() {
            return maxFps;
        }
    }
}
