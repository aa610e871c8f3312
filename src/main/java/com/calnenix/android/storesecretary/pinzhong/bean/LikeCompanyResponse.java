/*
 * Answer for companies offering a stone variety: one page of LikeCompanyData with total, current
 * and last page numbers, and the variety's picture address. It extends JsonObjectRequest, but
 * onGetUrl returns null, so it names no address of its own.
 */
package com.calnenix.android.storesecretary.pinzhong.bean;

import com.google.gson.annotations.Expose;
import com.quavivex.android.lereader.library.api.JsonObjectRequest;

import java.io.Serializable;
import java.util.List;

/**
 * One page of the companies that offer a stone variety, with the variety's picture.
 */
public class LikeCompanyResponse extends JsonObjectRequest implements Serializable {

    private static final long serialVersionUID = 5106232496893129571L;

    @Expose
    private List<LikeCompanyData> list;

    @Expose
    private int total;

    @Expose
    private int current_page;

    /**
     * A caller can compare current_page with last_page to tell whether more pages remain.
     */
    @Expose
    private int last_page;

    @Expose
    private String picture_url;

    public List<LikeCompanyData> getList() {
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

    public String getPicture_url() {
        return picture_url;
    }

    @Override
    protected String onGetUrl() {
        return null;
    }
}
