/*
 * Carries one hot-search company (its id, name and picture address) that Gson fills from a server
 * answer. The fields are marked @Expose and have only getters, so their values come from
 * deserialization.
 */
package com.calnenix.android.storesecretary.home.model;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * 热搜企业：id、名称和图片
 */
public class HotCompanyData implements Serializable {
    private static final long serialVersionUID = 1L;

    @Expose
    private String id;
    @Expose
    private String name;
    @Expose
    private String picture_url;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPicture_url() {
        return picture_url;
    }
}
