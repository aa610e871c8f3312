/*
 * Holds one record's fields for Gson mapping; each field carries @Expose, so it is still read and
 * written when Gson is set to handle exposed fields only.
 */
package com.calnenix.android.storesecretary.home.model;

import com.google.gson.annotations.Expose;

public class AnLiData {
    @Expose
    public String id;

    @Expose
    public String title;

    @Expose
    public String cover_id;

    /**
     * cover is a nested ImageData object, separate from the cover_id string.
     */
    @Expose
    public ImageData cover;

    @Expose
    public String company_id;

    @Expose
    public long created_timestamp;

    @Expose
    public String created_at;

    @Expose
    public String name;

    @Expose
    public String pictures_url;

    @Expose
    public String city_id;
}
