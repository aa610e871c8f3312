package com.calnenix.android.storesecretary.qiye.request;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.List;

/**
 * 产品详情: its pictures, name, description and the recommended products.
 *
 * ProductDetailRequest answers with qiye.model.ProductDetailData, the subclass, which the older
 * screen holds under this name. The recommended rows are created as
 * qiye.model.RecommentProductData, so getRecommend_products suits callers of either package.
 */
public class ProductDetailData implements Serializable {

    private static final long serialVersionUID = 1766045311430612618L;

    @Expose
    private String id;

    @Expose
    private String name;

    /** 产品描述 */
    @Expose
    private String describe;

    /**
     * Null when the response has no pictures.
     */
    @Expose
    private List<String> pictures;

    /**
     * Declared as the model subclass so Gson creates rows of that type; getRecommend_products
     * relies on it.
     */
    @Expose
    private List<com.calnenix.android.storesecretary.qiye.model.RecommentProductData> recommend_products;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getDescribe() {
        return describe;
    }

    public List<String> getPictures() {
        return pictures;
    }

    @SuppressWarnings("unchecked")
    public <T extends RecommentProductData> List<T> getRecommend_products() {
        // The double cast only satisfies the compiler. It holds for either package's
        // RecommentProductData because the rows are the model subclass. Any other T fails with
        // ClassCastException when an element is read.
        return (List<T>) (List<?>) recommend_products;
    }
}
