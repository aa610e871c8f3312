// Stand-in for the navigation SDK's state of the nearby POI search (served by no registry): what
// is searched for and who hears the answer.
package com.baidu.navisdk.module.nearbysearch.poisearch.model;

import com.baidu.navisdk.module.nearbysearch.interfaces.NearbySearchListener;
import com.baidu.navisdk.module.nearbysearch.model.NearbySearchResult;

public class NearbyPoiSearchModel {
    private static final NearbyPoiSearchModel INSTANCE = new NearbyPoiSearchModel();
    private String searchKey;
    private int searchType;
    private NearbySearchListener searchListener;
    private NearbySearchResult searchResult;

    public static NearbyPoiSearchModel getInstance() {
        return INSTANCE;
    }

    public String getSearchKey() {
        return searchKey;
    }

    public int getSearchType() {
        return searchType;
    }

    public void setSearch(String searchKey, int searchType) {
        this.searchKey = searchKey;
        this.searchType = searchType;
    }

    public NearbySearchListener getSearchListener() {
        return searchListener;
    }

    public void setSearchListener(NearbySearchListener searchListener) {
        this.searchListener = searchListener;
    }

    public void setSearchResult(NearbySearchResult searchResult) {
        this.searchResult = searchResult;
    }
}
