package com.calnenix.android.storesecretary.pinzhong.bean;

import com.google.gson.annotations.Expose;
import com.calnenix.android.storesecretary.me.model.TextureData;

import java.io.Serializable;

/**
 * A stone variety's facts on its detail screen (product_info of the like-list answer): views,
 * kind, origin, colour, texture and whether the user has collected it or joined it as a supplier.
 */
public class ProductInfoData implements Serializable {

    private static final long serialVersionUID = 2894411406374460217L;

    /**
     * Reads 0 when the answer omits it.
     */
    @Expose
    private int views;

    /**
     * kind is plain text here, while PinzhongData carries a KindsData object. An object under this
     * key would not parse into a String.
     */
    @Expose
    private String kind;

    @Expose
    private String origin;

    @Expose
    private String color;

    @Expose
    private TextureData texture;

    /**
     * Booleans read false when omitted, so a missing flag looks like "not collected" or "not
     * joined".
     */
    @Expose
    private boolean is_collect;

    @Expose
    private boolean is_add_company;

    public int getViews() {
        return views;
    }

    public String getKind() {
        return kind;
    }

    public String getOrigin() {
        return origin;
    }

    public String getColor() {
        return color;
    }

    public TextureData getTexture() {
        return texture;
    }

    public boolean isIs_collect() {
        return is_collect;
    }

    public boolean isIs_add_company() {
        return is_add_company;
    }
}
