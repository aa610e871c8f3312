/*
 * Builds the GET address for the company-list endpoint for the city in CITY_ID and types the reply
 * as a QualityRecommendedTwoResponse.
 */
package com.calnenix.android.storesecretary.home.request;

import android.content.Context;

import com.calnenix.android.storesecretary.base.BaseRequest;
import com.calnenix.android.storesecretary.home.model.QualityRecommendedTwoResponse;

import java.io.Serializable;

public class QiyeRecommendTwoRequest extends BaseRequest<QualityRecommendedTwoResponse> implements Serializable {

    /**
     * 城市ID
     */
    public static final String CITY_ID = "city_id";


    public QiyeRecommendTwoRequest(Context context) {
        super(context);
    }

    @Override
    protected String onGetUrl() {
        // Differs from QiyeRecommendRequest only in the path, company-list rather than
        // company-list-more, and in the response type.
        return String.format("http://shop-api.example/api/v2/ad/company-list?city_id=%s", getParams().get(CITY_ID));
    }
}
