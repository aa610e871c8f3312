/*
 * Asks for the areas under a parent region. The URL is built from the user_token and pid
 * parameters, and 0 is passed to the base constructor.
 */
package com.calnenix.android.storesecretary.home.request;

import android.content.Context;

import com.calnenix.android.storesecretary.base.BaseRequest;

import java.io.Serializable;

public class AreaInfoRequest extends BaseRequest<Object> implements Serializable {
    public static final String PID = "pid";
    private static final long serialVersionUID = 5365247063625432227L;

    public AreaInfoRequest(Context context) {
        super(context, 0);
    }

    @Override
    protected String onGetUrl() {
        // Both values go into the query exactly as stored, without URL encoding.
        return String.format("https://app.catalog-service.example/api/region/get-area?user_token=%s&pid=%s",getParams().get("user_token"),getParams().get("pid"));
    }
}
