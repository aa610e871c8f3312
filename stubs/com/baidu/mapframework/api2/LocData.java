// Stand-in for the host map framework's location (served by no registry): a point in map
// (Mercator) coordinates.
package com.baidu.mapframework.api2;

public class LocData implements Cloneable {
    public double longitude;
    public double latitude;

    @Override
    public LocData clone() {
        LocData copy = new LocData();
        copy.longitude = longitude;
        copy.latitude = latitude;
        return copy;
    }
}
