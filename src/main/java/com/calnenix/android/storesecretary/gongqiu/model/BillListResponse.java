package com.calnenix.android.storesecretary.gongqiu.model;

import com.google.gson.annotations.Expose;
import com.calnenix.android.storesecretary.me.model.BillData;

import java.io.Serializable;
import java.util.List;

/**
 * 消费记录列表的一页
 */
public class BillListResponse implements Serializable {
    private static final long serialVersionUID = 1L;

    @Expose
    private List<BillData> list;
    @Expose
    private int total;
    @Expose
    private int current_page;
    @Expose
    private int last_page;

    public List<BillData> getList() {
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
