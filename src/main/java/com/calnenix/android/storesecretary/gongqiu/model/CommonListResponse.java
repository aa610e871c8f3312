/*
 * Gson fills these fields from one page of a list reply; each subclass fixes T to a concrete
 * element type, so that type is known when the list is built.
 */
package com.calnenix.android.storesecretary.gongqiu.model;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.List;

/**
 * 分页列表的一页：list 及分页信息（total、per_page、current_page、last_page）
 */
public class CommonListResponse<T> implements Serializable {
    private static final long serialVersionUID = 1L;

    @Expose
    private List<T> list;
    /**
     * Missing paging keys read as 0, and RecommendPinZhongFragment then treats the page as the
     * first.
     */
    @Expose
    private int total;
    @Expose
    private int per_page;
    @Expose
    private int current_page;
    @Expose
    private int last_page;

    public List<T> getList() {
        return list;
    }

    public int getTotal() {
        return total;
    }

    public int getPer_page() {
        return per_page;
    }

    public int getCurrent_page() {
        return current_page;
    }

    public int getLast_page() {
        return last_page;
    }
}
