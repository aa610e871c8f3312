// Stand-in for the navigation engine's geographic point (renderer data, served by no registry):
// longitude and latitude in degrees x 1e5.
package com.baidu.nplatform.comapi.basestruct;

public class GeoPoint {
    private final int longitudeE5;
    private final int latitudeE5;

    public GeoPoint(int longitudeE5, int latitudeE5) {
        this.longitudeE5 = longitudeE5;
        this.latitudeE5 = latitudeE5;
    }

    public boolean isValid() {
        return longitudeE5 != 0 || latitudeE5 != 0;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof GeoPoint && ((GeoPoint) o).longitudeE5 == longitudeE5 && ((GeoPoint) o).latitudeE5 == latitudeE5;
    }

    @Override
    public int hashCode() {
        return 31 * longitudeE5 + latitudeE5;
    }
}
