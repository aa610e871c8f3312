/*
 * Builds the GET address for a paged list of more recommended stones in one city, filling city,
 * page and limit from the stored parameters, and types the reply as a MoreStoneResponse.
 */
package com.calnenix.android.storesecretary.home.request;

import android.content.Context;

import com.calnenix.android.storesecretary.base.BaseRequest;
import com.calnenix.android.storesecretary.home.model.MoreStoneResponse;

import java.io.Serializable;

public class MoreStoneTwoRequest extends BaseRequest<MoreStoneResponse> implements Serializable{

    /**
     * 城市ID
     */
    public static final String CITY_ID = "city_id";


    public MoreStoneTwoRequest(Context context) {
        super(context, 0);
    }

    @Override
    protected String onGetUrl() {
        // String.format writes each value's text, so a parameter that is null appears in the URL
        // as the word null.
        return String.format("http://shop-api.example/api/v2/ad/more-recommended-stone-list?city_id=%s&page=%s&limit=%s", getParams().get(CITY_ID), getParams().get("page"), getParams().get("limit"));
    }
}
