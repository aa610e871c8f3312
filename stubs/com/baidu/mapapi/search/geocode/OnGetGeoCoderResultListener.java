// Stand-in for the Baidu search SDK (com.baidu.mapapi.search), which no registry serves: hears
// geocoder answers. Only reverse geocoding is made, so only onGetReverseGeoCodeResult is called.
package com.baidu.mapapi.search.geocode;

public interface OnGetGeoCoderResultListener {

    void onGetGeoCodeResult(GeoCodeResult result);

    void onGetReverseGeoCodeResult(ReverseGeoCodeResult result);
}
