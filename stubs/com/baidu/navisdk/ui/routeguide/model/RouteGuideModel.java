// The navigation SDK's route-guide model (missing from the first commit; written from
// XdVoiceRouteInfo's calls): the routes of the guidance, as the guide engine last reported them
// (their names under "route_names"; the idle engine here reports none).
package com.baidu.navisdk.ui.routeguide.model;

import android.os.Bundle;

import java.util.ArrayList;

public class RouteGuideModel {
    private static final RouteGuideModel INSTANCE = new RouteGuideModel();
    private RouteInfoItem[] items = new RouteInfoItem[0];

    public static RouteGuideModel getInstance() {
        return INSTANCE;
    }

    public synchronized void updateRouteInfo(Bundle info) {
        ArrayList<String> names = info.getStringArrayList("route_names");
        RouteInfoItem[] routes = new RouteInfoItem[names == null ? 0 : names.size()];
        for (int i = 0; i < routes.length; i++) {
            routes[i] = new RouteInfoItem(names.get(i));
        }
        items = routes;
    }

    public synchronized RouteInfoItem[] getRouteInfoItems() {
        return items;
    }

    public static class RouteInfoItem {
        private final String name;

        RouteInfoItem(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }
    }
}
