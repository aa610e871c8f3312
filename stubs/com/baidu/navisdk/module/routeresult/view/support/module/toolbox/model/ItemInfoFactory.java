// Stand-in for the navigation SDK's toolbox items (served by no registry): each key's default
// place and promotion rank; the charging-station item starts hidden until it is enabled.
package com.baidu.navisdk.module.routeresult.view.support.module.toolbox.model;

import java.util.Arrays;
import java.util.List;

public class ItemInfoFactory {
    private static final List<String> ORDER = Arrays.asList("yellow_message", "vehicle_limit",
            "road_condition", "report_error", "setting", "nearby_search", "charging_station",
            "location_share", "favorite_route");
    private static final List<String> PROMOTED = Arrays.asList("favorite_route", "location_share",
            "charging_station");

    public static ItemInfo create(String key) {
        return new ItemInfo(key, ORDER.indexOf(key), PROMOTED.indexOf(key) + 1, !"charging_station".equals(key));
    }
}
