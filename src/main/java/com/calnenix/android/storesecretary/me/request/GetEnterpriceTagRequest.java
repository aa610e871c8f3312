/*
 * Fetches a company's main-business tags as a GetEnterpriceTagResponse. It passes 0 as the second
 * BaseRequest argument, and callers must supply USER_TOKEN and COMPANY_ID.
 */
package com.calnenix.android.storesecretary.me.request;

import android.content.Context;

import com.calnenix.android.storesecretary.base.BaseRequest;

/**
 * 获取主营标签
 */
public class GetEnterpriceTagRequest extends BaseRequest<GetEnterpriceTagResponse> {

    private static final long serialVersionUID = 6521946916120419772L;

    public static final String USER_TOKEN = "user_token"; //token
    public static final String COMPANY_ID = "company_id"; //企业id

    public GetEnterpriceTagRequest(Context context) {
        super(context, 0);
    }

    @Override
    protected String onGetUrl() {
        // Both values are read from the parameter map and inserted into the query as they are,
        // without encoding. An absent key becomes the text "null".
        return String.format("http://203.0.113.1:8889/api/user/main-business?user_token=%s&company_id=%s", getParams().get(USER_TOKEN), getParams().get(COMPANY_ID));
    }

}
