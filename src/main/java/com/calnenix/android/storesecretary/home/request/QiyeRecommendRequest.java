/*
 * Builds the GET address for the company-list-more endpoint, filtered by the stored city id, and
 * types the reply as a QualityRecommendedResponse.
 */
package com.calnenix.android.storesecretary.home.request;

import android.content.Context;

import com.calnenix.android.storesecretary.base.BaseRequest;
import com.calnenix.android.storesecretary.home.model.QualityRecommendedResponse;

import java.io.Serializable;

public class QiyeRecommendRequest extends BaseRequest<QualityRecommendedResponse> implements Serializable {

    /**
     * 城市ID
     */
    public static final String CITY_ID = "city_id";


    public QiyeRecommendRequest(Context context) {
        // Uses the one-argument base constructor, where several sibling requests pass a second
        // argument of 0.
        super(context);
    }

    @Override
    protected String onGetUrl() {
        return String.format("http://shop-api.example/api/v2/ad/company-list-more?city_id=%s", getParams().get(CITY_ID));
    }
}
