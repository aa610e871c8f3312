/*
 * One banner slide: a picture and title, plus a type string that picks what a tap does, with url
 * and product_id as the targets it chooses between.
 */
package com.calnenix.android.storesecretary.home.request;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * 广告条的一项：图片、标题和点击动作（type 1 网址，2 企业，3 多图，66 单图）
 */
public class BannerData implements Serializable {
    private static final long serialVersionUID = 1L;

    @Expose
    private String title;
    @Expose
    private String picture_url;
    /**
     * The type is a string, not a number, so a code such as "66" is compared as text.
     */
    @Expose
    private String type;
    /**
     * url and product_id have only getters, unlike title, picture and type, which can also be set
     * in code.
     */
    @Expose
    private String url;
    @Expose
    private String product_id;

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
}
