/*
 * Checks an SMS verification code for a mobile number. Both values go into the query string, and 0
 * is passed to the base constructor.
 */
package com.calnenix.android.storesecretary.index.request;

import android.content.Context;

import com.calnenix.android.storesecretary.base.BaseRequest;

import java.io.Serializable;

public class CheckSmsCodeRequest extends BaseRequest<Object> implements Serializable {
    public static final String MOBILE = "mobile";
    public static final String SMSVCODE = "smsvcode";

    public CheckSmsCodeRequest(Context context) {
        super(context, 0);
    }

    @Override
    protected String onGetUrl() {
        // Neither value is URL encoded before it is put into the query.
        return String.format("https://app.catalog-service.example/api/captcha/sms-check?mobile=%s&smsvcode=%s", getParams().get(MOBILE), getParams().get(SMSVCODE));
    }
}
