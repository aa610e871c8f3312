// Stand-in for the Baidu map SDK (com.baidu.mapapi), which no registry serves: a marker icon, kept
// as the app's drawable resource and drawn by the map view.
package com.baidu.mapapi.map;

public class BitmapDescriptor {

    final int resourceId;

    BitmapDescriptor(int resourceId) {
        this.resourceId = resourceId;
    }
}
