// Stand-in for the navigation SDK's parameters of a nearby search (served by no registry).
package com.baidu.navisdk.module.nearbysearch.model;

public class NearbySearchParams {
}
