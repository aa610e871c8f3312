/*
 * Builds the banner-list address, typed to BannerResponse, from the position and city id that
 * callers put in the inherited parameter map under the two key constants.
 */
package com.calnenix.android.storesecretary.gongqiu.request;

import android.content.Context;

import com.calnenix.android.storesecretary.base.BaseRequest;
import com.calnenix.android.storesecretary.home.model.BannerResponse;

import java.io.Serializable;

public class SupplyBannerRequest extends BaseRequest<BannerResponse> implements Serializable {

    public static final String POSITION = "position";
    public static final String CITY_ID = "city_id";

    public SupplyBannerRequest(Context context) {
        super(context, 0);
    }

    @Override
    protected String onGetUrl() {
        // Values go in without URL encoding, and a key that was never set is written as the text
        // "null".
        return String.format("https://app.mallhelper.example/api/banner/index-list?position=%s&city_id=%s", getParams().get(POSITION), getParams().get(CITY_ID));
    }
}
