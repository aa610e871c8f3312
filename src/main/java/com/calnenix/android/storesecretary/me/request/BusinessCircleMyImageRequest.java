/*
 * Fetches one page of business-circle image entries for a user token and parses the reply as
 * SupplyListResponse, the same type the other business-circle list requests use.
 */
package com.calnenix.android.storesecretary.me.request;

import android.content.Context;

import com.calnenix.android.storesecretary.base.BaseRequest;
import com.calnenix.android.storesecretary.gongqiu.model.SupplyListResponse;

import java.io.Serializable;

/**
 * 商圈图片列表 包含我的
 */
public class BusinessCircleMyImageRequest extends BaseRequest<SupplyListResponse> implements Serializable {

    public BusinessCircleMyImageRequest(Context context) {
        super(context, 0);
    }

    @Override
    protected String onGetUrl() {
        // Keys are literal strings and values are inserted without encoding.
        return String.format("http://scms.shicaimishu.com/api/business-circle/my-image-list?user_token=%s&page=%s&limit=%s"
                , getParams().get("user_token"), getParams().get("page"), getParams().get("limit"));
    }
}
