/*
 * Result type of HomeSearchV2Request. The search-all-list reply is split into six lists by
 * category key: company, stone, supply, company_product, message and business_circle. All six
 * share the element type CommonSearchData. Gson fills only the keys that are present, so any list
 * can be null and must be checked before it is iterated.
 */
package com.calnenix.android.storesecretary.home.model;

import com.google.gson.annotations.Expose;
import com.calnenix.android.storesecretary.home.adapter.CommonSearchData;
import com.quavivex.android.lereader.library.api.JsonObjectRequest;

import java.util.List;

public class SearchResponse  extends JsonObjectRequest {


    @Expose
    private List<CommonSearchData> company;
    @Expose
    private List<CommonSearchData> stone;

    @Expose
    private List<CommonSearchData> supply;

    @Expose
    private List<CommonSearchData> company_product;
    @Expose
    private List<CommonSearchData> message;
    @Expose
    private List<CommonSearchData> business_circle;

    public List<CommonSearchData> getStone() {
        return stone;
    }

    public void setStone(List<CommonSearchData> stone) {
        this.stone = stone;
    }

    public List<CommonSearchData> getCompany() {
        return company;
    }

    public void setCompany(List<CommonSearchData> company) {
        this.company = company;
    }

    public List<CommonSearchData> getSupply() {
        return supply;
    }

    public void setSupply(List<CommonSearchData> supply) {
        this.supply = supply;
    }

    public List<CommonSearchData> getCompany_product() {
        return company_product;
    }

    public void setCompany_product(List<CommonSearchData> company_product) {
        this.company_product = company_product;
    }

    public List<CommonSearchData> getMessage() {
        return message;
    }

    public void setMessage(List<CommonSearchData> message) {
        this.message = message;
    }

    public List<CommonSearchData> getBusiness_circle() {
        return business_circle;
    }

    public void setBusiness_circle(List<CommonSearchData> business_circle) {
        this.business_circle = business_circle;
    }

    /**
     * The JsonObjectRequest URL hook returns null, so this type gives no endpoint; it is built by
     * HomeSearchV2Request.
     */
    @Override
    protected String onGetUrl() {
        return null;
    }
}
