/*
 * Fetches one page of the user's collections, typed as MyCollectionResponse. Token, page and limit
 * go into the query string; for example, token abc, page 1 and limit 10 give
 * collections?user_token=abc&page=1&limit=10.
 */
package com.calnenix.android.storesecretary.me.request;

import android.content.Context;

import com.calnenix.android.storesecretary.base.BaseRequest;

import java.io.Serializable;

public class MyCollectionRequest extends BaseRequest<MyCollectionResponse> implements Serializable {

    public static final String USER_TOKEN = "user_token";
    public static final String PAGE = "page";
    public static final String LIMIT = "limit";

    /**
     * Uses the one-argument BaseRequest constructor, as MessageRequest does, rather than passing 0
     * or 1.
     */
    public MyCollectionRequest(Context context) {
        super(context);
    }

    @Override
    protected String onGetUrl() {
        return String.format("http://api.service.example/api/user/collections?user_token=%s&page=%s&limit=%s",
                getParams().get(USER_TOKEN),
                getParams().get(PAGE),
                getParams().get(LIMIT));
    }
}
