/*
 * A named, sortable option parsed by Gson; extending JsonObjectRequest obliges it to supply
 * onGetUrl, which returns null.
 */
package com.calnenix.android.storesecretary.me.model;

import com.google.gson.annotations.Expose;
import com.quavivex.android.lereader.library.api.JsonObjectRequest;

import java.io.Serializable;

public class TextureData extends JsonObjectRequest implements Serializable {

    @Expose
    public String id;
    @Expose
    public String name;
    @Expose
    public int sort;

    public boolean isChoose = false;

    @Override
    protected String onGetUrl() {
        return null;
    }
}
