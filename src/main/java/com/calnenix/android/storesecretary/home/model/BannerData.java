/*
 * Adds two Gson-mapped fields to the parent banner type, and instances still work wherever the
 * parent is expected; created_at is a long, so a missing key reads as 0.
 */
package com.calnenix.android.storesecretary.home.model;

import com.google.gson.annotations.Expose;

/**
 * 轮播图 / 企业幻灯片的一项：图片、标题、点击动作（父类 home.request.BannerData，BannerView 显示它），
 * 另有 id 和 created_at（秒数）
 */
public class BannerData extends com.calnenix.android.storesecretary.home.request.BannerData {
    private static final long serialVersionUID = 1L;

    @Expose
    private String id;
    @Expose
    private long created_at;

    public String getId() {
        return id;
    }

    public long getCreated_at() {
        return created_at;
    }
}
