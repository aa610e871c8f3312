// Stand-in for the navigation SDK's nodes of a route plan request (served by no registry): start,
// vias, end and the vehicle.
package com.baidu.navisdk.comapi.routeplan.v2;

import com.baidu.navisdk.model.datastruct.RoutePlanNode;

import java.util.ArrayList;

public class RoutePlanNodes {
    public RoutePlanNode startNode;
    public ArrayList<RoutePlanNode> viaNodes = new ArrayList<>();
    public RoutePlanNode endNode;
    public int vehicle;
    public int subType;

    public int getSubType() {
        return subType;
    }
}
