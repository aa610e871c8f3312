/*
 * Holds one of the user's supply or demand posts as Gson reads it, plus the list row that displays
 * it. slideView is transient, so Java serialization skips it and it is null after an Intent round
 * trip.
 */
package com.calnenix.android.storesecretary.me.model;

import com.calnenix.android.storesecretary.view.SlideView;
import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * 我发布的一条供求：flag 0 供、1 求、2 特供；slideView 是列表里显示它的那一行（不来自服务器）
 */
public class MySupplyData implements Serializable {
    private static final long serialVersionUID = 1L;

    @Expose
    private String id;
    /**
     * flag is text ("0", "1" or "2"), so compare it as a string and not as a number.
     */
    @Expose
    private String flag;
    @Expose
    private String title;
    @Expose
    private String city_name;
    @Expose
    private int views;
    /**
     * updated_at keeps the server's string as it is, with no date parsing here.
     */
    @Expose
    private String updated_at;

    public transient SlideView slideView;

    public String getId() {
        return id;
    }

    public String getFlag() {
        return flag;
    }

    public String getTitle() {
        return title;
    }

    public String getCity_name() {
        return city_name;
    }

    public int getViews() {
        return views;
    }

    public String getUpdated_at() {
        return updated_at;
    }
}
