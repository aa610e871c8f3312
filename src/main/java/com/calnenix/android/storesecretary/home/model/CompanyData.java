/*
 * Gson fills every field, but only address, longitude and latitude have setters, so only those can
 * be replaced after deserialization; the rest stay as the reply gave them.
 */
package com.calnenix.android.storesecretary.home.model;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * 企业：a company as the home screens show it (picture, logo, name, tag, main business,
 * views, certification) and one of its addresses with coordinates.
 */
public class CompanyData implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * The id is a String, and MoreCompanyAdapter passes it unchanged as the qiyeId extra.
     */
    @Expose
    private String id;
    @Expose
    private String name;
    @Expose
    private String picture_url;
    @Expose
    private String logo_url;
    /**
     * tag is a String here, unlike the int tag in GongqiuKindData.
     */
    @Expose
    private String tag;
    @Expose
    private String main_business;
    /** Times the company page was viewed. */
    @Expose
    private String views;
    /** 1: the company is certified. */
    @Expose
    private int certification;
    /**
     * The coordinates are kept as strings, so any code that uses them must parse them and handle
     * null or empty values itself.
     */
    @Expose
    private String address;
    @Expose
    private String longitude;
    @Expose
    private String latitude;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPicture_url() {
        return picture_url;
    }

    public String getLogo_url() {
        return logo_url;
    }

    public String getTag() {
        return tag;
    }

    public String getMain_business() {
        return main_business;
    }

    public String getViews() {
        return views;
    }

    public int getCertification() {
        return certification;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }
}
