/*
 * One stone-kind category, a numeric id and a name, read by Gson from its @Expose fields and
 * Serializable, so it can be put into an Intent or Bundle on its own or inside a product.
 */
package com.calnenix.android.storesecretary.me.request;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * 石材品种的分类
 */
public class KindsData implements Serializable {
    private static final long serialVersionUID = 1L;

    @Expose
    private int id;
    @Expose
    private String name;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
