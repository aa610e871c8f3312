/*
 * Carries one int, select, which is set at construction but stays public and mutable.
 */
package com.calnenix.android.storesecretary.home.model;

public class TabSelectEven {
    public int select;

    public TabSelectEven(int select) {
        this.select = select;
    }
}
