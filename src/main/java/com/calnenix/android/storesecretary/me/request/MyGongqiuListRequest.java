/*
 * Lists the current user's supply-and-demand posts as a GongqiuKindListResponse. It uses the
 * one-argument BaseRequest constructor. Callers must put "user_token", TYPE and "page" into the
 * parameters.
 */
package com.calnenix.android.storesecretary.me.request;

import android.content.Context;

import com.calnenix.android.storesecretary.base.BaseRequest;
import com.calnenix.android.storesecretary.gongqiu.request.GongqiuKindListResponse;

import java.io.Serializable;

/**
 * 我的供求
 */
public class MyGongqiuListRequest extends BaseRequest<GongqiuKindListResponse> implements Serializable {

    private static final long serialVersionUID = -8592409141473397871L;

    public static final String TYPE = "type";


    public MyGongqiuListRequest(Context context) {
        super(context);
    }

    @Override
    protected String onGetUrl() {
        // Only TYPE has a constant. The "user_token" and "page" keys are written as literals here,
        // and the page size is fixed at limit=5. Missing values become the text "null" in the
        // query.
        return String.format("http://203.0.113.1:8889/api/supply/my-list?user_token=%s&type=%s&page=%s&limit=5", getParams().get("user_token"), getParams().get(TYPE), getParams().get("page"));
    }

}
