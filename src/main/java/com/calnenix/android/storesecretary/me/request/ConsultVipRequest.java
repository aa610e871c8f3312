/*
 * Fetches one page of the news list, typed as a CommonListResponse of ConsultVipData. Unlike the
 * write requests, its parameters go into the URL's query string.
 */
package com.calnenix.android.storesecretary.me.request;

import android.content.Context;

import com.blankj.utilcode.util.ObjectUtils;
import com.calnenix.android.storesecretary.base.BaseRequest;
import com.calnenix.android.storesecretary.gongqiu.model.CommonListResponse;
import com.calnenix.android.storesecretary.gongqiu.model.ConsultVipData;

import java.io.Serializable;

/**
 * VIP前辈资讯
 */
public class ConsultVipRequest extends BaseRequest<CommonListResponse<ConsultVipData>> implements Serializable {
    public ConsultVipRequest(Context context) {
        super(context, 0);
    }

    @Override
    protected String onGetUrl() {
        // The token is added only when ObjectUtils.isNotEmpty accepts it, so a caller without a
        // token still gets the list. For example, page 2 and limit 10 give
        // news-list?page=2&limit=10.
        if (ObjectUtils.isNotEmpty(getParams().get("user_token"))) {
            return String.format("http://api.service.example/api/user/news-list?user_token=%s&page=%s&limit=%s",
                    getParams().get("user_token"),
                    getParams().get("page"),
                    getParams().get("limit"));
        } else {
            return String.format("http://api.service.example/api/user/news-list?page=%s&limit=%s",
                    getParams().get("page"),
                    getParams().get("limit"));
        }

    }
}
