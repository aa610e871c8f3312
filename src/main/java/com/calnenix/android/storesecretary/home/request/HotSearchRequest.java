/*
 * Fetches hot-search entries with no params, parsing the reply into HotSearchResponse with its
 * stone and company lists.
 */
package com.calnenix.android.storesecretary.home.request;

import android.content.Context;

import com.calnenix.android.storesecretary.base.BaseRequest;
import com.calnenix.android.storesecretary.home.model.HotSearchResponse;

import java.io.Serializable;

/**
 * 热搜
 */
public class HotSearchRequest extends BaseRequest<HotSearchResponse> implements Serializable {



    public HotSearchRequest(Context context) {
        super(context, 0);
    }

    @Override
    protected String onGetUrl() {
        // limit=6 is hard-coded, so changing the count means editing this string.
        return String.format("http://api.stone-portal.example/api/index/hot-search-list?limit=6");
    }
}
