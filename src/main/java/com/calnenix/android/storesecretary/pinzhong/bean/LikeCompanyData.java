package com.calnenix.android.storesecretary.pinzhong.bean;

import com.google.gson.annotations.Expose;
import com.calnenix.android.storesecretary.qiye.model.UserData;

import java.io.Serializable;
import java.util.List;

/**
 * A company in a company list (companies of a stone variety, companies of a market): picture,
 * name, address, distance from the user and its badges.
 */
public class LikeCompanyData implements Serializable {

    /**
     * Instances are Serializable. This fixed value lets objects written by an older form of the
     * class still be read.
     */
    private static final long serialVersionUID = -7320465316150390174L;

    @Expose
    private String id;

    @Expose
    private String name;

    @Expose
    private String picture_url;

    @Expose
    private String logo_url;

    @Expose
    private String address;

    /** Metres from the user. */
    @Expose
    private int distance;

    /** 1: the company is certified. */
    @Expose
    private int certification;

    /** Membership level, 0 for none. */
    @Expose
    private int tag;

    /** 1: the user has collected the company. */
    @Expose
    private int is_collected;

    /**
     * Null when the answer has no users key. The int fields above read 0 when absent, which
     * matches their "none" or "not" meanings.
     */
    @Expose
    private List<UserData> users;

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

    public String getAddress() {
        return address;
    }

    public int getDistance() {
        return distance;
    }

    public int getCertification() {
        return certification;
    }

    public int getTag() {
        return tag;
    }

    public int getIs_collected() {
        return is_collected;
    }

    public List<UserData> getUsers() {
        return users;
    }
}
