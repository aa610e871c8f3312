/*
 * Holds two lists, stone and company, filled by Gson from the reply of HotSearchRequest, which
 * names this class as its result type; the getters and setters hand the lists over as they are.
 */
package com.calnenix.android.storesecretary.home.model;

import com.google.gson.annotations.Expose;
import com.quavivex.android.lereader.library.api.JsonObjectRequest;

import java.util.List;

public class HotSearchResponse  extends JsonObjectRequest {

    @Expose
    private List<HotStoneData> stone;

    @Expose
    private List<HotCompanyData> company;

    public List<HotCompanyData> getCompany() {
        return company;
    }

    public void setCompany(List<HotCompanyData> company) {
        this.company = company;
    }

    public List<HotStoneData> getStone() {
        return stone;
    }

    public void setStone(List<HotStoneData> stone) {
        this.stone = stone;
    }

    /**
     * The JsonObjectRequest hook is overridden to return null, so this type names no URL of its
     * own.
     */
    @Override
    protected String onGetUrl() {
        return null;
    }
}
