// Stand-in for the Baidu map SDK (com.baidu.mapapi), which no registry serves: a marker on the map;
// a draggable one moves when dragged on the map view.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class Marker {

    final BitmapDescriptor icon;
    final int zIndex;
    final boolean draggable;
    LatLng position;

    Marker(BitmapDescriptor icon, LatLng position, int zIndex, boolean draggable) {
        this.icon = icon;
        this.position = position;
        this.zIndex = zIndex;
        this.draggable = draggable;
    }

    public LatLng getPosition() {
        return position;
    }
}
