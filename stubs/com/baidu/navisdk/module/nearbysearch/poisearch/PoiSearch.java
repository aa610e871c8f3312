// Stand-in for the navigation SDK's POI search around a point (its server and offline data are
// not here, served by no registry): nothing is found, so no result reaches the handler.
package com.baidu.navisdk.module.nearbysearch.poisearch;

import android.os.Handler;

import com.baidu.navisdk.ui.search.model.SearchPoiModel;

public class PoiSearch {
    public static void search(SearchPoiModel poi, int netMode, int radius, Handler handler) {
    }
}
