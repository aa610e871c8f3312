/*
 * A selectable item whose exposed id and name come from Gson; isSelect lacks @Expose and holds
 * local selection state.
 */
package com.calnenix.android.storesecretary.qiye.model;

import com.google.gson.annotations.Expose;

public class ZhuYingData {
    @Expose
    public String id;
    @Expose
    public String name;
    public boolean isSelect;
}
