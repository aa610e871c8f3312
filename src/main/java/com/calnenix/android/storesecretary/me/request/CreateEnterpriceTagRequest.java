/*
 * Defines the request that adds a main-business tag to a company. It passes 1 as the second
 * BaseRequest argument and expects no typed result. Callers fill USER_TOKEN, COMPANY_ID and
 * BUSINESS.
 */
package com.calnenix.android.storesecretary.me.request;

import android.content.Context;

import com.calnenix.android.storesecretary.base.BaseRequest;

/**
 * 添加主营标签
 */
public class CreateEnterpriceTagRequest extends BaseRequest<Object> {

    private static final long serialVersionUID = -8216323855231462873L;

    public static final String USER_TOKEN = "user_token"; //token
    public static final String COMPANY_ID = "company_id"; //企业id
    public static final String BUSINESS = "business"; //标签内容

    public CreateEnterpriceTagRequest(Context context) {
        super(context, 1);
    }

    @Override
    protected String onGetUrl() {
        // The URL has no query string and no format specifiers, so String.format returns it
        // unchanged and none of the parameters appear in it.
        return String.format("http://203.0.113.1:8889/api/user/add-main-business");
    }

}
