/*
 * Submits a batch of honor and qualification entries, given as titles and cover ids for the user
 * token, to a fixed v2 path; it passes 1 to the base constructor like the other submit requests.
 */
package com.calnenix.android.storesecretary.me.request;

import android.content.Context;

import com.calnenix.android.storesecretary.base.BaseRequest;

/**
 * 荣誉资质 增加
 */
public class AddCompanyCauseRequest extends BaseRequest<Object> {

    public static final String USER_TOKEN = "user_token";
    public static final String TITLES = "titles";
    public static final String COVER_IDS = "cover_ids";

    public AddCompanyCauseRequest(Context context) {
        super(context, 1);
    }

    @Override
    protected String onGetUrl() {
        return String.format("http://scms.shicaimishu.com/api/v2/user/company-cause-batch-create");
    }
}
