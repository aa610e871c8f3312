// Stand-in for the navigation SDK's nearby-search place on a route (served by no registry).
package com.baidu.navisdk.module.nearbysearch.model;

import com.baidu.nplatform.comapi.basestruct.GeoPoint;

public class NearbySearchItem {
    private String name;
    private String uid;
    private GeoPoint geoPoint;
    private String searchKey;
    private int searchType;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUID() {
        return uid;
    }

    public void setUID(String uid) {
        this.uid = uid;
    }

    public GeoPoint getGeoPoint() {
        return geoPoint;
    }

    public void setGeoPoint(GeoPoint geoPoint) {
        this.geoPoint = geoPoint;
    }

    public void setSearchKey(String searchKey) {
        this.searchKey = searchKey;
    }

    public void setSearchType(int searchType) {
        this.searchType = searchType;
    }
}
