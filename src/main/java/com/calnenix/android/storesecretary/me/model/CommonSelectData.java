/*
 * One selectable purchase option, with level, cycle, points and price all kept as server strings.
 */
package com.calnenix.android.storesecretary.me.model;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class CommonSelectData implements Serializable {

    @Expose
    public String level;
    @Expose
    public String cycle;
    @Expose
    public String level_name;
    @Expose
    public String cycle_name;
    @Expose
    public String integral;
    /**
     * 购买金额数
     */
    @Expose
    public String price;
    @Expose
    public String id;

    public boolean isSelect;
}
