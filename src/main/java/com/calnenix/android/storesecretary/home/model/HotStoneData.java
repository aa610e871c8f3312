/*
 * Carries one hot-search stone (its name, picture address and owning company) that Gson fills from
 * a server answer. The class has only getters.
 */
package com.calnenix.android.storesecretary.home.model;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * 热搜石材：名称、图片和所属企业
 */
public class HotStoneData implements Serializable {
    private static final long serialVersionUID = 1L;

    @Expose
    private String name;
    @Expose
    private String picture_url;
    /**
     * Id of the company that offers this stone, kept as a string as the server sends it.
     */
    @Expose
    private String company_id;

    public String getName() {
        return name;
    }

    public String getPicture_url() {
        return picture_url;
    }

    public String getCompany_id() {
        return company_id;
    }
}
