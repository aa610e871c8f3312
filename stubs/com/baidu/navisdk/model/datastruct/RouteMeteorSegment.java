// Stand-in for the navigation SDK's segment of a long route with its weather/road entries (served
// by no registry).
package com.baidu.navisdk.model.datastruct;

import java.util.ArrayList;

public class RouteMeteorSegment {
    private String mrsl;
    private int routeLength;
    private ArrayList<MeteorInfo> meteorInfos = new ArrayList<>();

    public String getMrsl() {
        return mrsl;
    }

    public void setMrsl(String mrsl) {
        this.mrsl = mrsl;
    }

    public int getRouteLength() {
        return routeLength;
    }

    public void setRouteLength(int routeLength) {
        this.routeLength = routeLength;
    }

    public ArrayList<MeteorInfo> getMeteorInfos() {
        return meteorInfos;
    }

    public void setMeteorInfos(ArrayList<MeteorInfo> meteorInfos) {
        this.meteorInfos = meteorInfos;
    }
}
