/*
 * Wraps the banner list of a server answer. Gson fills list, which stays null when the answer has
 * no list field.
 */
package com.calnenix.android.storesecretary.home.request;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.List;

/**
 * 广告条列表
 */
public class BannerResponse implements Serializable {
    private static final long serialVersionUID = 1L;

    @Expose
    private List<BannerData> list;

    public List<BannerData> getList() {
        return list;
    }
}
