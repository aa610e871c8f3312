package com.calnenix.android.storesecretary.me.request;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.List;

/**
 * 收藏列表的一页
 */
public class MyCollectionResponse implements Serializable {
    private static final long serialVersionUID = 1L;

    @Expose
    private List<MyCollectionData> list;
    @Expose
    private int total;
    @Expose
    private int current_page;
    @Expose
    private int last_page;

    public List<MyCollectionData> getList() {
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
