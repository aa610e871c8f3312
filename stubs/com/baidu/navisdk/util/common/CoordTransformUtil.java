// Stand-in for the navigation SDK's coordinate transforms (a device/engine piece, served by no
// registry). Points are degrees x 1e5; Mercator in metres (spherical), distances in metres.
package com.baidu.navisdk.util.common;

import android.os.Bundle;

public class CoordTransformUtil {
    private static final double R = 6378137.0;

    /** Longitude/latitude (x 1e5) to Mercator metres, as "MCx" / "MCy". */
    public static Bundle toMercator(int lon, int lat) {
        double x = Math.toRadians(lon / 1e5) * R;
        double y = Math.log(Math.tan(Math.PI / 4 + Math.toRadians(lat / 1e5) / 2)) * R;
        Bundle b = new Bundle();
        b.putInt("MCx", (int) Math.round(x));
        b.putInt("MCy", (int) Math.round(y));
        return b;
    }

    /** Mercator metres back to longitude/latitude (x 1e5), as "LLx" / "LLy". */
    public static Bundle transformCoord(int x, int y) {
        double lon = Math.toDegrees(x / R);
        double lat = Math.toDegrees(2 * Math.atan(Math.exp(y / R)) - Math.PI / 2);
        Bundle b = new Bundle();
        b.putInt("LLx", (int) Math.round(lon * 1e5));
        b.putInt("LLy", (int) Math.round(lat * 1e5));
        return b;
    }

    /** Great-circle distance in metres between two longitude/latitude points in degrees. */
    public static double getDistance(double lon1, double lat1, double lon2, double lat2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLon = Math.toRadians(lon2 - lon1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1))
                * Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 2 * R * Math.asin(Math.sqrt(a));
    }
}
