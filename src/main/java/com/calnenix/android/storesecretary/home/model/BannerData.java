package com.calnenix.android.storesecretary.home.model;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * 轮播图 / 企业幻灯片的一项：图片、标题、点击动作，created_at 为秒数
 */
public class BannerData implements Serializable {
    private static final long serialVersionUID = 1L;

    @Expose
    private String id;
    @Expose
    private String title;
    @Expose
    private String picture_url;
    @Expose
    private String type;
    @Expose
    private String url;
    @Expose
    private String product_id;
    @Expose
    private long created_at;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPicture_url() {
        return picture_url;
    }

    public void setPicture_url(String picture_url) {
        this.picture_url = picture_url;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getUrl() {
        return url;
    }

    public String getProduct_id() {
        return product_id;
    }

    public long getCreated_at() {
        return created_at;
    }
}
