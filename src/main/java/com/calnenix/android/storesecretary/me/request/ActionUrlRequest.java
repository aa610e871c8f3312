/*
 * Requests the activity link as a String from a fixed path, passing 0 to the base constructor.
 */
package com.calnenix.android.storesecretary.me.request;

import android.content.Context;

import com.calnenix.android.storesecretary.base.BaseRequest;

/**
 * 活动链接
 */
public class ActionUrlRequest extends BaseRequest<String> {
    public static final String PID = "pid";

    public ActionUrlRequest(Context context) {
        super(context, 0);
    }

    @Override
    protected String onGetUrl() {
        // With no format specifiers, String.format returns the path unchanged.
        return String.format("http://scms.shicaimishu.com/api/action/url");
    }
}
