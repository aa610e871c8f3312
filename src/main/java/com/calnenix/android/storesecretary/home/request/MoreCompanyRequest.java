/*
 * Requests one page of the quality company list, parsed as MoreCompanyResponse.
 */
package com.calnenix.android.storesecretary.home.request;

import android.content.Context;

import com.calnenix.android.storesecretary.base.BaseRequest;
import com.calnenix.android.storesecretary.home.model.MoreCompanyResponse;

import java.io.Serializable;

/**
 * 首页更多企业列表
 */
public class MoreCompanyRequest extends BaseRequest<MoreCompanyResponse> implements Serializable {


    public MoreCompanyRequest(Context context) {
        super(context);
    }

    @Override
    protected String onGetUrl() {
        // page and limit come from literal keys; an unset one becomes the text null in the query.
        return String.format("http://api.stone-portal.example/api/index/quality-company-list?page=%s&limit=%s", getParams().get("page"), getParams().get("limit"));
    }
}
