/*
 * Looks up a city by name and expects a GetProvinceResponse. Mode 0 is passed to the base
 * constructor.
 */
package com.calnenix.android.storesecretary.index.request;

import android.content.Context;

import com.calnenix.android.storesecretary.base.BaseRequest;

import java.net.URLEncoder;

public class GetProviceRequest extends BaseRequest<GetProvinceResponse> {
    public static final String CITY_NAME = "city_name";

    public GetProviceRequest(Context context) {
        super(context, 0);
    }

    @Override
    protected String onGetUrl() {
        // The city name is percent-encoded, so spaces and non-ASCII characters survive in the
        // query string.
        return  String.format("https://app.catalog-service.example/api/region/get-city?city_name=%s", URLEncoder.encode(getParams().get(CITY_NAME)));

    }
}
