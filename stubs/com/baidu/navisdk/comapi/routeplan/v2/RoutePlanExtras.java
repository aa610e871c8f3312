// Stand-in for the navigation SDK's extra values of a route plan session (served by no registry).
package com.baidu.navisdk.comapi.routeplan.v2;

public class RoutePlanExtras {
}
