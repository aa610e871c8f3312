/*
 * Gson-mapped reply that carries three CompanyData lists: quality, recommended_1 and
 * recommended_2. The getters and setters give plain access with no copying or null checks. A key
 * missing from the reply leaves its list at the default null, so check each list before iterating.
 */
package com.calnenix.android.storesecretary.home.model;

import com.google.gson.annotations.Expose;
import com.quavivex.android.lereader.library.api.JsonObjectRequest;

import java.util.List;

public class MoreStoneRecommendedResponse  extends JsonObjectRequest {

    @Expose
    private List<CompanyData> recommended_2;
    @Expose
    private List<CompanyData> recommended_1;

    @Expose
    private List<CompanyData> quality;

    public List<CompanyData> getQuality() {
        return quality;
    }

    public void setQuality(List<CompanyData> quality) {
        this.quality = quality;
    }

    public List<CompanyData> getRecommended_1() {
        return recommended_1;
    }

    public void setRecommended_1(List<CompanyData> recommended_1) {
        this.recommended_1 = recommended_1;
    }

    public List<CompanyData> getRecommended_2() {
        return recommended_2;
    }

    public void setRecommended_2(List<CompanyData> recommended_2) {
        this.recommended_2 = recommended_2;
    }

    /**
     * The JsonObjectRequest hook is overridden with null, so this class supplies no endpoint of
     * its own.
     */
    @Override
    protected String onGetUrl() {
        return null;
    }
}
