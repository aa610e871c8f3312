/*
 * Carries a search key and an int position as public fields.
 */
package com.calnenix.android.storesecretary.bean;

public class SearchEvenBus {
    public String key;
    public int position;

    public SearchEvenBus(String key, int position) {
        this.key = key;
        this.position = position;
    }
}
