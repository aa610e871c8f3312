/*
 * Builds the request that fetches a company's details, typed to return QiyeDetailData. Callers
 * must put USER_TOKEN and ID into the parameter map before the URL is built.
 */
package com.calnenix.android.storesecretary.me.request;

import android.content.Context;

import com.calnenix.android.storesecretary.base.BaseRequest;
import com.calnenix.android.storesecretary.qiye.request.QiyeDetailData;

import java.io.Serializable;

/**
 * 获取企业详情
 */
public class CompanyDetailRequest extends BaseRequest<QiyeDetailData> implements Serializable {

    private static final long serialVersionUID = -6776304946879627724L;

    public static final String USER_TOKEN = "user_token"; //token
    public static final String ID = "id"; //企业id

    public CompanyDetailRequest(Context context) {
        super(context, 0);
    }

    @Override
    protected String onGetUrl() {
        // Both values are read from getParams() when the URL is built and are inserted by
        // String.format without URL encoding. A missing key becomes the text "null" in the query.
        return String.format("http://203.0.113.1:8889/api/company/detail?user_token=%s&id=%s", getParams().get(USER_TOKEN), getParams().get(ID));
    }

}
