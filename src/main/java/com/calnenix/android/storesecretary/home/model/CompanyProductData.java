package com.calnenix.android.storesecretary.home.model;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * A main product of a company: its name, picture and the company it belongs to.
 */
public class CompanyProductData implements Serializable {
    /**
     * Changing this value makes copies serialized with the old value fail to deserialize.
     */
    private static final long serialVersionUID = 1L;

    @Expose
    private String name;
    /**
     * The key here is pictures_url, plural, unlike picture_url in the other models; the field name
     * must match the JSON key exactly.
     */
    @Expose
    private String pictures_url;
    @Expose
    private String company_id;

    public String getName() {
        return name;
    }

    public String getPictures_url() {
        return pictures_url;
    }

    public String getCompany_id() {
        return company_id;
    }
}
