package com.calnenix.android.storesecretary.qiye.request;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * 产品详情下方推荐的产品. The fields live here; qiye.model.RecommentProductData extends it and
 * ProductDetailData creates rows of that subclass, so they fit the screens of either package.
 */
public class RecommentProductData implements Serializable {

    private static final long serialVersionUID = -3412787405069391713L;

    @Expose
    private String id;

    @Expose
    private String name;

    /**
     * May be empty when the product has no picture.
     */
    @Expose
    private String picture_url;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPicture_url() {
        return picture_url;
    }
}
