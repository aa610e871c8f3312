/*
 * Request to a fixed company-web endpoint, built by passing 1 to BaseRequest; USER_TOKEN, TYPE,
 * COMPANY_ID and SUPPLY_ID name parameter keys.
 */
package com.calnenix.android.storesecretary.qiye.request;

import android.content.Context;

import com.calnenix.android.storesecretary.base.BaseRequest;

public class WeizhanRequest extends BaseRequest<Object> {

    public static final String USER_TOKEN = "user_token";
    public static final String TYPE = "type";
    public static final String COMPANY_ID = "company_id";
    public static final String SUPPLY_ID = "supply_id";

    public WeizhanRequest(Context context) {
        super(context, 1);
    }

    @Override
    protected String onGetUrl() {

        // The URL carries no query string, so none of the declared keys appears in it.
        return String.format("http://api.backend.example/api/company-web");
    }
}
