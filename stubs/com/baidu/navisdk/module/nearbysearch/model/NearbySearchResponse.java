// Stand-in for the navigation SDK's answer to a nearby search (served by no registry): what was
// asked and what was found.
package com.baidu.navisdk.module.nearbysearch.model;

public class NearbySearchResponse {
    private final NearbySearchParams searchParams;
    private final NearbySearchResult searchResult;

    public NearbySearchResponse(NearbySearchParams searchParams, NearbySearchResult searchResult) {
        this.searchParams = searchParams;
        this.searchResult = searchResult;
    }

    public NearbySearchParams getSearchParams() {
        return searchParams;
    }

    public NearbySearchResult getSearchResult() {
        return searchResult;
    }
}
