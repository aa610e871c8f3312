/*
 * Gson-mapped reply that keeps only the recommended and quality CompanyData lists; either list is
 * null when its key is missing.
 */
package com.calnenix.android.storesecretary.home.model;

import com.google.gson.annotations.Expose;
import com.quavivex.android.lereader.library.api.JsonObjectRequest;

import java.util.List;

public class QualityRecommendedTwoResponse  extends JsonObjectRequest {


    @Expose
    private List<CompanyData> recommended;

    @Expose
    private List<CompanyData> quality;

    public List<CompanyData> getQuality() {
        return quality;
    }

    public void setQuality(List<CompanyData> quality) {
        this.quality = quality;
    }


    public List<CompanyData> getRecommended() {
        return recommended;
    }

    public void setRecommended(List<CompanyData> recommended) {
        this.recommended = recommended;
    }

    /**
     * The JsonObjectRequest URL hook is overridden to return null; this class names no endpoint.
     */
    @Override
    protected String onGetUrl() {
        return null;
    }
}
