/*
 * Lists the user's purchase requests one page at a time from a v2 list path, parsed as
 * SupplyListResponse and passing 0 to the base constructor.
 */
package com.calnenix.android.storesecretary.me.request;

import android.content.Context;

import com.calnenix.android.storesecretary.base.BaseRequest;
import com.calnenix.android.storesecretary.gongqiu.model.SupplyListResponse;

import java.io.Serializable;

/**
 * 我的求购
 */
public class BuyManageRequest extends BaseRequest<SupplyListResponse> implements Serializable {

    public static String TYPE = "type";

    public BuyManageRequest(Context context) {
        super(context, 0);
    }

    @Override
    protected String onGetUrl() {
        // The query is built from user_token, page and limit only, each unencoded, with null
        // printed for a missing value.
        return String.format("http://scms.shicaimishu.com/api/supply/my-list-v2?user_token=%s&page=%s&limit=%s"
                , getParams().get("user_token"), getParams().get("page"), getParams().get("limit"));
    }
}
