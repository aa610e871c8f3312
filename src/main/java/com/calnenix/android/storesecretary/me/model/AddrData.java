/*
 * Holds one saved address using the field names found in the server JSON, each marked @Expose for
 * Gson; province and city nest this same type to carry region entries.
 */
package com.calnenix.android.storesecretary.me.model;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class AddrData implements Serializable {

    @Expose
    public String id;
    /**
     * Default flag kept as an int; the address request documents its values as 1 and 0.
     */
    @Expose
    public int is_default;
    @Expose
    public String name;
    @Expose
    public String address;
    @Expose
    public String positioning_address;
    @Expose
    public String mobile;

    @Expose
    public String province_id;
    @Expose
    public String city_id;
    @Expose
    public String area_id;

    @Expose
    public AddrData province;
    @Expose
    public AddrData city;
    /**
     * 纬度
     */
    @Expose
    public String latitude;
    /**
     * 经度
     */
    @Expose
    public String longitude;

}
