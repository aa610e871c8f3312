/*
 * Lists the signed-in user's own investment products from a user-scoped path. Unlike
 * BudgetProductListRequest it has one URL shape, always putting user_token, page, limit and type
 * in the query, with no search or kind branch.
 */
package com.calnenix.android.storesecretary.me.request;

import android.content.Context;

import com.calnenix.android.storesecretary.base.BaseRequest;
import com.calnenix.android.storesecretary.gongqiu.model.BudgetProductListResponse;

import java.io.Serializable;

//我的招商列表
public class BudgetUserProductListRequest extends BaseRequest<BudgetProductListResponse> implements Serializable {
    public static final String TYPE = "type";
    public static final String KIND_ID = "kind_id";
    public static final String KEY = "key";
    public static final String USER_TOKEN = "user_token";

    public BudgetUserProductListRequest(Context context) {
        super(context, 0);
    }

    @Override
    protected String onGetUrl() {
        // Values go in unencoded; a missing one appears as the text null.
        return String.format("http://scms.shicaimishu.com/api/user/budget-product/list?user_token=%s&page=%s&limit=%s&type=%s"
                , getParams().get(USER_TOKEN), getParams().get("page"), getParams().get("limit"), getParams().get(TYPE)
        );
    }
}
