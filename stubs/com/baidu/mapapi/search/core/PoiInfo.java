// Stand-in for the Baidu search SDK (com.baidu.mapapi.search), which no registry serves: a place a
// search found. isPano is a plain flag the app may use as it likes.
package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;

public class PoiInfo {

    public LatLng location;
    public boolean isPano;
    private final String name;
    private final String address;

    PoiInfo(String name, String address, LatLng location) {
        this.name = name;
        this.address = address;
        this.location = location;
    }

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }
}
