/*
 * Request to a fixed SMS-notice endpoint with no query string; USER_TOKEN and MOBILE name
 * parameter keys, and the constructor passes 1 to BaseRequest.
 */
package com.calnenix.android.storesecretary.qiye.request;

import android.content.Context;

import com.calnenix.android.storesecretary.base.BaseRequest;

public class CallMSGRequest extends BaseRequest<Object> {

    public static final String USER_TOKEN = "user_token";
    public static final String MOBILE = "mobile";
    public CallMSGRequest(Context context) {
        super(context, 1);
    }

    @Override
    protected String onGetUrl() {

        return String.format("http://api.backend.example/api/call/sms-notice");
    }
}
