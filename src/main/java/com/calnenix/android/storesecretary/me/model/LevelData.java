/*
 * Groups one level with its list of cycle options; isSelect is local state that Gson does not set.
 */
package com.calnenix.android.storesecretary.me.model;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.List;

public class LevelData implements Serializable {

    @Expose
    public String level;
    @Expose
    public List<CommonSelectData> cycle;
    @Expose
    public String id;

    public boolean isSelect;
}
