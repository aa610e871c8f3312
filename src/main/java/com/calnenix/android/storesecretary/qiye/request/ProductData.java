package com.calnenix.android.storesecretary.qiye.request;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * 企业产品列表中的一个产品
 *
 * The screens name this class under two packages; the fields live here and
 * qiye.model.ProductData extends it. ProductListResponse creates rows of the subclass, so a row
 * passed on in an Intent fits either name.
 */
public class ProductData implements Serializable {

    private static final long serialVersionUID = -5015519208906497135L;

    @Expose
    private String id;

    @Expose
    private String name;

    /**
     * May be empty, and the product grid then shows the default picture.
     */
    @Expose
    private String image_url;

    /** 发布企业的聊天账号 */
    @Expose
    private String lr_id;

    /**
     * Also false when the response omits the field.
     */
    @Expose
    private boolean online;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getImage_url() {
        return image_url;
    }

    public String getLr_id() {
        return lr_id;
    }

    public boolean isOnline() {
        return online;
    }
}
