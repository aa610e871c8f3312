/*
 * Updates a company's address: the city, latitude and longitude go under the listed keys. Unlike
 * the query-built requests, 1 is passed to the base constructor and the URL carries no parameters.
 */
package com.calnenix.android.storesecretary.me.request;

import android.content.Context;

import com.calnenix.android.storesecretary.base.BaseRequest;

public class CompanyAddressUpdateRequest extends BaseRequest<Object> {
    public static final String USER_TOKEN = "user_token";
    public static final String COMPANY_ID = "company_id";
    public static final String ADRESS = "address";
    public static final String CITY_ID = "city_id";
    public static final String LATITUDE = "latitude";
    public static final String LONGGITUDE = "longitude";
    private static final long serialVersionUID = 3442428911994087793L;

    public CompanyAddressUpdateRequest(Context context) {
        super(context, 1);
    }

    @Override
    protected String onGetUrl() {
        // String.format with no arguments returns the pattern unchanged, so this is a fixed
        // endpoint.
        return String.format("https://app.catalog-service.example/api/user/company-address");
    }
}
