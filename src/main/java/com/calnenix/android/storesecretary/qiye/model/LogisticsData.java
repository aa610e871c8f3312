package com.calnenix.android.storesecretary.qiye.model;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * A logistics company (company/logistics-company-list): its phone, or its user's phone when the
 * company has none, and a badge tag "1".."8" (anything else: no badge).
 */
public class LogisticsData implements Serializable {

    private static final long serialVersionUID = 1L;

    @Expose
    private String id;
    @Expose
    private String name;
    @Expose
    private String description;
    @Expose
    private String address;
    @Expose
    private String phone;
    /**
     * The tag is text, so compare it with the strings "1" to "8", not with numbers.
     */
    @Expose
    private String tag;
    /**
     * This is null when the response has no user, so check it before falling back to the user's
     * phone.
     */
    @Expose
    private UserData user;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public String getAddress() {
        return address;
    }

    public String getPhone() {
        return phone;
    }

    public String getTag() {
        return tag;
    }

    public UserData getUser() {
        return user;
    }
}
