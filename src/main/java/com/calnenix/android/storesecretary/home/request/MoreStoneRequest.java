/*
 * Requests one page of the more-recommended stone list, parsed as MoreStoneResponse.
 */
package com.calnenix.android.storesecretary.home.request;

import android.content.Context;

import com.calnenix.android.storesecretary.base.BaseRequest;
import com.calnenix.android.storesecretary.home.model.MoreStoneResponse;

import java.io.Serializable;

/**
 * 首页更多石材列表
 */
public class MoreStoneRequest extends BaseRequest<MoreStoneResponse> implements Serializable {

    public static final String CITY_ID = "city_id";

    public MoreStoneRequest(Context context) {
        super(context, 0);
    }

    @Override
    protected String onGetUrl() {
        // page and limit come from literal keys, so page=2 and limit=10 give ?page=2&limit=10; an
        // unset one becomes null.
        return String.format("http://api.stone-portal.example/api/index/more-recommended-stone-list?page=%s&limit=%s", getParams().get("page"), getParams().get("limit"));
    }
}
