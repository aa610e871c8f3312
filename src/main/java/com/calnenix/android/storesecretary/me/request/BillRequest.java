/*
 * Pages through the user's fund records, parsed as BillListResponse, passing 0 to the base
 * constructor.
 */
package com.calnenix.android.storesecretary.me.request;

import android.content.Context;

import com.calnenix.android.storesecretary.base.BaseRequest;
import com.calnenix.android.storesecretary.gongqiu.model.BillListResponse;

import java.io.Serializable;

/**
 * 我的资金列表
 */
public class BillRequest extends BaseRequest<BillListResponse> implements Serializable {

    public BillRequest(Context context) {
        super(context, 0);
    }

    @Override
    protected String onGetUrl() {
        // Keys are string literals rather than constants; values go in unencoded, and a missing
        // one is printed as null, e.g. page=null.
        return String.format("http://scms.shicaimishu.com/api/v2/user/bill-list?user_token=%s&page=%s&limit=%s", getParams().get("user_token"), getParams().get("page"), getParams().get("limit"));
    }
}
