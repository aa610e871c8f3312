// Stand-in for the Baidu search SDK (com.baidu.mapapi.search), which no registry serves: an answer
// type the app's listener names; the stand-in makes no such search, so it has no members.
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.SearchResult;

public class PoiIndoorResult extends SearchResult {
}
