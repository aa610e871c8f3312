/*
 * Plain holder for one payment option row, with no Gson annotations.
 */
package com.calnenix.android.storesecretary.me.model;

public class PayData {
    public String name;
    public String jifen;
    public boolean isSelect;
    public int img;
}
