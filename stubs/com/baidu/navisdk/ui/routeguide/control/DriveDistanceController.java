// Stand-in for the navigation SDK's driven-distance counter (fed by the route-guide engine, not
// here, served by no registry): nothing driven.
package com.baidu.navisdk.ui.routeguide.control;

public class DriveDistanceController {
    private static final DriveDistanceController INSTANCE = new DriveDistanceController();

    public static DriveDistanceController getInstance() {
        return INSTANCE;
    }

    public int getDistance() {
        return 0;
    }
}
