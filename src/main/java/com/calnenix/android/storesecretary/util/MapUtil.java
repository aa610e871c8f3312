package com.calnenix.android.storesecretary.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.calnenix.android.storesecretary.BNMainActivity;

/**
 * 地图工具：opens a driving route to a place.
 */
public class MapUtil {

    /**
     * Opens the route from (fromLng, fromLat) to the place in the phone's map app; without one,
     * opens the app's own navigation screen (BNMainActivity) for the place.
     */
    public static void openBaiduMap(String fromLng, String fromLat, String name, String address,
                                    Context context, String toLng, String toLat) {
        // Coordinates go in as given, latitude before longitude; only the names are encoded.
        Uri uri = Uri.parse("baidumap://map/direction?origin=latlng:" + fromLat + "," + fromLng
                + "|name:" + Uri.encode("我的位置")
                + "&destination=latlng:" + toLat + "," + toLng + "|name:" + Uri.encode(name)
                + "&mode=driving");
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        // No installed app handles the baidumap scheme, so the app's own navigation screen is
        // opened instead.
        if (intent.resolveActivity(context.getPackageManager()) == null) {
            intent = new Intent(context, BNMainActivity.class);
            intent.putExtra("name", name);
            intent.putExtra("address", address);
            // Null or unparseable coordinates become 0.
            intent.putExtra("longitude", toDouble(toLng));
            intent.putExtra("latitude", toDouble(toLat));
        }
        context.startActivity(intent);
    }

    private static double toDouble(String value) {
        try {
            // A null value throws NullPointerException and bad text throws NumberFormatException;
            // both are RuntimeExceptions.
            return Double.parseDouble(value);
        } catch (RuntimeException e) {
            return 0;
        }
    }
}
