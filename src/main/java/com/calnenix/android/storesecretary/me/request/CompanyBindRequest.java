/*
 * Binds the user identified by user_token to the company in company_id, passing 1 to the base
 * constructor and sending to a fixed v2 path.
 */
package com.calnenix.android.storesecretary.me.request;

import android.content.Context;

import com.calnenix.android.storesecretary.base.BaseRequest;

/**
 * 绑定企业
 */
public class CompanyBindRequest extends BaseRequest<Object> {
    public static final String USER_TOKEN = "user_token";
    public static final String COMPANY_ID = "company_id";
    private static final long serialVersionUID = 1316070107566562753L;

    public CompanyBindRequest(Context context) {
        super(context, 1);
    }

    @Override
    protected String onGetUrl() {
        return String.format("http://scms.shicaimishu.com/api/v2/user/bind-company");
    }
}
