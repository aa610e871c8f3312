/*
 * Request to the fixed delete-banner endpoint; the token and the banner's ID go in the request
 * parameters, not the URL.
 */
package com.calnenix.android.storesecretary.me.request;

import android.content.Context;

import com.calnenix.android.storesecretary.base.BaseRequest;

public class DeleteBannerRequest extends BaseRequest<Object> {
    public static final String USER_TOKEN = "user_token";
    public static final String ID = "";//ID

    public DeleteBannerRequest(Context context) {
        super(context, 1);
    }

    @Override
    protected String onGetUrl() {
        return String.format("http://api.service.example/api/user/delete-banner");
    }
}
