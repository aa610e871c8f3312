package com.calnenix.android.storesecretary.me.request;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.List;

/**
 * 企业产品列表的一页
 */
public class ProductResponse implements Serializable {
    private static final long serialVersionUID = 1L;

    @Expose
    private List<ProductData> list;
    @Expose
    private int total;
    @Expose
    private int current_page;
    @Expose
    private int last_page;

    public List<ProductData> getList() {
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
}
