package com.calnenix.android.storesecretary.qiye.model;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * A stone market in the market list (company/market-list): its id is the market's kind_id for
 * the companies and banners of that market; distance is metres from the user.
 */
public class MarketListData implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * The id is an int here, while companies carry String ids, so convert it before passing it as
     * a kind_id string.
     */
    @Expose
    private int id;
    @Expose
    private String name;
    @Expose
    private String picture_url;
    @Expose
    private String address;
    @Expose
    private int ruzhu_num;
    /**
     * views is a String while ruzhu_num is an int. Parse views before doing any arithmetic with
     * it.
     */
    @Expose
    private String views;
    /**
     * 0 when the field is absent, because Gson leaves an int at its default.
     */
    @Expose
    private int distance;
    /**
     * The coordinates come as strings and must be parsed before any distance is worked out from
     * them.
     */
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

    public String getPicture_url() {
        return picture_url;
    }

    public String getAddress() {
        return address;
    }

    public int getRuzhu_num() {
        return ruzhu_num;
    }

    public String getViews() {
        return views;
    }

    public int getDistance() {
        return distance;
    }

    public String getLongitude() {
        return longitude;
    }

    public String getLatitude() {
        return latitude;
    }
}
