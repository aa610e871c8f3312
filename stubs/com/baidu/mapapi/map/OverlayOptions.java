// Stand-in for the Baidu map SDK (com.baidu.mapapi), which no registry serves: what to put on the
// map. Markers are the only kind the app adds.
package com.baidu.mapapi.map;

public abstract class OverlayOptions {

    abstract Marker build();
}
