package com.calnenix.android.storesecretary.home.model;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * A city found by its name, with the province it belongs to (ids and names).
 */
public class CityIdData implements Serializable {
    private static final long serialVersionUID = 1L;

    @Expose
    private String province_id;
    @Expose
    private String province_name;
    @Expose
    private String city_id;
    @Expose
    private String city_name;

    public String getProvince_id() {
        return province_id;
    }

    public String getProvince_name() {
        return province_name;
    }

    public String getCity_id() {
        return city_id;
    }

    public String getCity_name() {
        return city_name;
    }
}
