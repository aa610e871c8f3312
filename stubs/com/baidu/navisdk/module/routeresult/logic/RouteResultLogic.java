// Stand-in for the navigation SDK's route result logic (served by no registry): holds the route
// data of the page.
package com.baidu.navisdk.module.routeresult.logic;

public class RouteResultLogic {
    private final RouteDataHolder routeDataHolder = new RouteDataHolder();

    public RouteDataHolder getRouteDataHolder() {
        return routeDataHolder;
    }

    public static class RouteDataHolder {
        private Object data;

        public Object getData() {
            return data;
        }

        public void setData(Object data) {
            this.data = data;
        }
    }
}
