// Stand-in for the navigation SDK's route plan model (served by no registry): the nodes of the
// current plan (set, then committed) and the planned routes (Cars) with their raw bytes.
package com.baidu.navisdk.model.modelfactory;

import com.baidu.entity.pb.Cars;
import com.baidu.navisdk.model.datastruct.RoutePlanNode;

import java.util.ArrayList;

public class RoutePlanModel {
    private ArrayList<RoutePlanNode> pendingNodes;
    private ArrayList<RoutePlanNode> routeNodes = new ArrayList<>();
    private Cars cars;
    private byte[] carsData;
    private int type;
    private String netMode = "online";

    public void setRouteNodes(ArrayList<RoutePlanNode> nodes) {
        pendingNodes = nodes;
    }

    /** Makes the nodes last set the plan's nodes. */
    public void commit() {
        if (pendingNodes != null) {
            routeNodes = new ArrayList<>(pendingNodes);
            pendingNodes = null;
        }
    }

    public RoutePlanNode getStartNode() {
        return routeNodes.isEmpty() ? null : routeNodes.get(0);
    }

    public RoutePlanNode getEndNode() {
        return routeNodes.size() < 2 ? null : routeNodes.get(routeNodes.size() - 1);
    }

    public int getType() {
        return type;
    }

    public String getNetMode() {
        return netMode;
    }

    public Cars getCars() {
        return cars;
    }

    public void setCars(Cars cars) {
        this.cars = cars;
    }

    public void setCarsData(byte[] data) {
        carsData = data;
    }
}
