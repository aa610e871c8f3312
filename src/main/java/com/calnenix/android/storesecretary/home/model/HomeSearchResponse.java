package com.calnenix.android.storesecretary.home.model;

/**
 * The answer of the global search list: the result lists by category, as in SearchResponse.
 */
public class HomeSearchResponse extends SearchResponse {
}
