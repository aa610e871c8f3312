/*
 * Fetches one page of the user's company-cause entries as CompanyCauseResponse, passing 0 to the
 * base constructor like the other list requests.
 */
package com.calnenix.android.storesecretary.me.request;

import android.content.Context;

import com.calnenix.android.storesecretary.base.BaseRequest;

/**
 * 荣誉资质 列表
 */
public class CompanyCauseRequest extends BaseRequest<CompanyCauseResponse> {
    public static final String USER_TOKEN = "user_token";
    public static final String LIMIT = "limit";
    public static final String PAGE = "page";
    private static final long serialVersionUID = 887901099285887920L;


    public CompanyCauseRequest(Context context) {
        super(context, 0);
    }

    @Override
    protected String onGetUrl() {
        // The query order is limit then page, the reverse of the other list URLs here.
        return String.format("http://scms.shicaimishu.com/api/v2/user/company-cause-list?user_token=%s&limit=%s&page=%s"
                , getParams().get(USER_TOKEN), getParams().get(LIMIT), getParams().get(PAGE));
    }
}
