/*
 * One province, city or district entry with its id, display name and a numeric code, filled from
 * JSON through the @Expose fields and Serializable, so lists of it fit in Intents.
 */
package com.calnenix.android.storesecretary.bean;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * 地区列表的一项：省、市或区（id、名称），选择器和筛选框用它列出地区
 */
public class CityListBean implements Serializable {
    private static final long serialVersionUID = 1L;

    @Expose
    private String id;
    @Expose
    private String name;
    @Expose
    private int code;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setCode(int code) {
        this.code = code;
    }
}
