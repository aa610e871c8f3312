/*
 * Fetches region entries under a parent id: pid goes into the get-area query and the reply is
 * parsed as ProvinceResponse.
 */
package com.calnenix.android.storesecretary.home.request;

import android.content.Context;

import com.calnenix.android.storesecretary.base.BaseRequest;
import com.calnenix.android.storesecretary.home.model.ProvinceResponse;

/**
 * 省市区
 */
public class CityRequest extends BaseRequest<ProvinceResponse> {

    public static final String PID = "pid";

    public CityRequest(Context context) {
        super(context, 0);
    }

    @Override
    protected String onGetUrl() {
        // If pid is unset, String.format writes the text null into the query.
        return String.format("http://api.stone-portal.example/api/region/get-area?pid=%s", getParams().get(PID));
    }
}
