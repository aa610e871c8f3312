// Stand-in for the navigation engine's map point (renderer data, served by no registry): x
// (longitude) and y (latitude) in the engine's integer units.
package com.baidu.nplatform.comapi.basestruct;

public class GeoPoint2 {
    private final int longitude;
    private final int latitude;

    public GeoPoint2(int longitude, int latitude) {
        this.longitude = longitude;
        this.latitude = latitude;
    }

    public int getLongitude() {
        return longitude;
    }

    public int getLatitude() {
        return latitude;
    }
}
