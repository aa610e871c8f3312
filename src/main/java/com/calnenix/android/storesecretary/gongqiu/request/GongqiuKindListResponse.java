package com.calnenix.android.storesecretary.gongqiu.request;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.List;

/**
 * 供求列表的一页：list 与分页信息（总数、每页条数、当前页、最后一页）
 */
public class GongqiuKindListResponse implements Serializable {
    private static final long serialVersionUID = 1L;

    @Expose
    private List<GongqiuKindData> list;
    @Expose
    private int total;
    @Expose
    private int per_page;
    @Expose
    private int current_page;
    @Expose
    private int last_page;

    public List<GongqiuKindData> getList() {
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
