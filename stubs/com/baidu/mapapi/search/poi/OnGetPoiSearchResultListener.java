// Stand-in for the Baidu search SDK (com.baidu.mapapi.search), which no registry serves: hears
// POI search answers. Only city searches are made, so only onGetPoiResult is ever called.
package com.baidu.mapapi.search.poi;

public interface OnGetPoiSearchResultListener {

    void onGetPoiResult(PoiResult result);

    void onGetPoiDetailResult(PoiDetailResult result);

    void onGetPoiDetailResult(PoiDetailSearchResult result);

    void onGetPoiIndoorResult(PoiIndoorResult result);
}
