/*
 * Builds the URL for one page of comments on a supply item, typed to DiscussListResponse.
 */
package com.calnenix.android.storesecretary.gongqiu.request;

import android.content.Context;

import com.calnenix.android.storesecretary.base.BaseRequest;
import com.calnenix.android.storesecretary.gongqiu.model.DiscussListResponse;

import java.io.Serializable;

public class DiscussListRequest extends BaseRequest<DiscussListResponse> implements Serializable{
    public static final String SUPPLY_ID = "supply_id";

    public DiscussListRequest(Context context) {
        super(context, 0);
    }

    @Override
    protected String onGetUrl() {
        // page and limit come from literal keys that the caller must put. String.format turns a
        // missing one into the text null.
        return String.format("http://api.supply-service.example/api/supply/comment-list?supply_id=%s&page=%s&limit=%s",
                getParams().get(SUPPLY_ID), getParams().get("page"), getParams().get("limit"));
    }
}
