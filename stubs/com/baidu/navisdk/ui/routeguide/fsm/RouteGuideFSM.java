// Stand-in for the navigation SDK's route-guide page state machine (the route-guide engine's page,
// served by no registry): no guide page runs here, so there is no map state to return to.
package com.baidu.navisdk.ui.routeguide.fsm;

public class RouteGuideFSM {
    private static final RouteGuideFSM INSTANCE = new RouteGuideFSM();

    public static RouteGuideFSM getInstance() {
        return INSTANCE;
    }

    public String getLastestMap2DOr3DStateFromLocal() {
        return null;
    }

    public void run(String state) {
    }
}
