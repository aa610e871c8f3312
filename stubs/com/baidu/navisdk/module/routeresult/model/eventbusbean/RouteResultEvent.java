// Stand-in for the navigation SDK's route page event (served by no registry): START when a route
// plan starts.
package com.baidu.navisdk.module.routeresult.model.eventbusbean;

public class RouteResultEvent {
    public enum Type { START }

    public final Type type;

    public RouteResultEvent(Type type) {
        this.type = type;
    }
}
