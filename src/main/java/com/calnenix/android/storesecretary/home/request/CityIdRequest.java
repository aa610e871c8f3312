/*
 * Looks up a city by name: the city_name param is placed into the get-city query and the reply is
 * parsed as CityIdData.
 */
package com.calnenix.android.storesecretary.home.request;

import android.content.Context;

import com.calnenix.android.storesecretary.base.BaseRequest;
import com.calnenix.android.storesecretary.home.model.CityIdData;

import java.io.Serializable;

public class CityIdRequest extends BaseRequest<CityIdData> implements Serializable {

    public static final String CITY_NAME = "city_name";

    public CityIdRequest(Context context) {
        super(context, 0);
    }

    @Override
    protected String onGetUrl() {
        // The name is inserted without URL encoding, unlike the key word in HomeSearchV2Request;
        // an unset name appears as null.
        return String.format("http://api.stone-portal.example/api/region/get-city?city_name=%s", getParams().get(CITY_NAME));
    }
}
