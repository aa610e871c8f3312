/*
 * Request to the fixed news delete endpoint; the token and the news item's ID are sent as request
 * parameters, not in the URL.
 */
package com.calnenix.android.storesecretary.me.request;

import android.content.Context;

import com.calnenix.android.storesecretary.base.BaseRequest;

import java.io.Serializable;

/**
 * 删除新闻
 */
public class DeteleNewsRequest extends BaseRequest<Object> implements Serializable {
    public static final String USER_TOKEN = "user_token";
    public static final String ID = "";

    public DeteleNewsRequest(Context context) {
        super(context, 1);
    }

    @Override
    protected String onGetUrl() {
        return String.format("http://api.service.example/api/news/delete");
    }
}
