package com.calnenix.android.storesecretary.home.model;

import com.google.gson.annotations.Expose;
import com.calnenix.android.storesecretary.pinzhong.bean.ProductInfoData;

import java.io.Serializable;
import java.util.List;

/**
 * 石材列表的一页：list 及分页信息（total、current_page、last_page）
 */
public class MoreStoneResponse implements Serializable {
    private static final long serialVersionUID = 1L;

    @Expose
    private List<StoneData> list;
    @Expose
    private int total;
    @Expose
    private int current_page;
    @Expose
    private int last_page;
    /** The variety itself, in the variety detail's like-list answer. */
    @Expose
    private ProductInfoData product_info;

    public List<StoneData> getList() {
        return list;
    }

    public int getTotal() {
        return total;
    }

    public int getCurrent_page() {
        return current_page;
    }

    public int getLast_page() {
        return last_page;
    }

    public ProductInfoData getProduct_info() {
        return product_info;
    }
}
