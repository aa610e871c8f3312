/*
 * Holds the driving-mode parameters, which are created and then filled from the account config as
 * soon as the controller is constructed.
 */
package com.baidu.navisdk.module.routeresult.logic.driving;

public class DrivingModeController {

    private DrivingModeParams params;

    private boolean pending = false;

    private boolean ready = true;

    public DrivingModeController() {
        params = new DrivingModeParams();
        params.loadFromConfig();
    }

}
