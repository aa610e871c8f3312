/*
 * Holds one mine row as parsed from JSON; the parser sets the fields, since the class has getters
 * and no setters.
 */
package com.calnenix.android.storesecretary.qiye.model;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * A mine in the mine list (company/mineral-list): its id is the mine's kind_id for the companies
 * and banners of that mine.
 */
public class MineListData implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * An int, unlike the String ids of the company classes.
     */
    @Expose
    private int id;
    @Expose
    private String name;
    @Expose
    private String description;
    @Expose
    private String picture_url;
    @Expose
    private String address;
    /**
     * Views, longitude and latitude arrive as strings, so a caller needing numbers must parse them
     * and handle null or non-numeric text.
     */
    @Expose
    private String views;
    @Expose
    private String longitude;
    @Expose
    private String latitude;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public String getPicture_url() {
        return picture_url;
    }

    public String getAddress() {
        return address;
    }

    public String getViews() {
        return views;
    }

    public String getLongitude() {
        return longitude;
    }

    public String getLatitude() {
        return latitude;
    }
}
