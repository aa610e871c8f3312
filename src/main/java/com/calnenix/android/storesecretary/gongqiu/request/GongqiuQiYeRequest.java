/*
 * Builds the URL for one page of a company's supply list, keyed by company_id and typed to
 * SupplyListResponse.
 */
package com.calnenix.android.storesecretary.gongqiu.request;

import android.content.Context;

import com.calnenix.android.storesecretary.base.BaseRequest;
import com.calnenix.android.storesecretary.gongqiu.model.SupplyListResponse;

import java.io.Serializable;

public class GongqiuQiYeRequest extends BaseRequest<SupplyListResponse> implements Serializable{

    public static final String TYPE = "type";
    public static final String COMPANY_ID = "company_id";

    private static final long serialVersionUID = -3603471509727464914L;

    public GongqiuQiYeRequest(Context context) {
        super(context, 0);
    }

    @Override
    protected String onGetUrl() {
        // company_id, page and limit are inserted unencoded. A missing key shows up as the text
        // null.
        return String.format("http://api.supply-service.example/api/company/supply-list?company_id=%s&page=%s&limit=%s",
                getParams().get(COMPANY_ID), getParams().get("page"), getParams().get("limit"));
    }
}
