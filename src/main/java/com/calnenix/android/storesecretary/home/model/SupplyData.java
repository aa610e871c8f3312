package com.calnenix.android.storesecretary.home.model;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * A supply or purchase notice in search results: flag "0" is a supply, any other value a
 * purchase; title, city, views and creation time.
 */
public class SupplyData implements Serializable {
    private static final long serialVersionUID = 1L;

    @Expose
    private String id;
    /**
     * flag is compared as text: "0" is a supply, and null or any other value counts as a purchase.
     */
    @Expose
    private String flag;
    @Expose
    private String title;
    @Expose
    private String city_name;
    /**
     * views and created_at stay as the server sent them; parse them before counting or doing date
     * arithmetic.
     */
    @Expose
    private String views;
    @Expose
    private String created_at;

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

    public String getViews() {
        return views;
    }

    public String getCreated_at() {
        return created_at;
    }
}
