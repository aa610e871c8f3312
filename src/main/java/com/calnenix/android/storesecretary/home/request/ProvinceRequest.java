/*
 * Builds the GET address that asks the region service for the areas under a parent id, taken from
 * the PID parameter, and types the reply as a ProvinceResponse.
 */
package com.calnenix.android.storesecretary.home.request;

import android.content.Context;

import com.calnenix.android.storesecretary.base.BaseRequest;
import com.calnenix.android.storesecretary.home.model.ProvinceResponse;

public class ProvinceRequest extends BaseRequest<ProvinceResponse> {


    /**
     * Key under which callers store the parent region id.
     */
    public static final String PID = "pid";

    public ProvinceRequest(Context context) {
        super(context, 0);
    }

    @Override
    protected String onGetUrl() {
        return String.format("http://shop-api.example/api/region/get-area?pid=%s", getParams().get(PID));
    }
}
