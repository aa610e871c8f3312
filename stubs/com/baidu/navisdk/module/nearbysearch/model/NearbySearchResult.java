// Stand-in for the navigation SDK's nearby-search result (served by no registry).
package com.baidu.navisdk.module.nearbysearch.model;

public class NearbySearchResult {
}
