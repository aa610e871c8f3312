/*
 * Builds the URL that lists companies under one variety, identified by ston_id, twenty per page,
 * with the page number read from the "page" parameter.
 */
package com.calnenix.android.storesecretary.pinzhong.request;

import android.content.Context;

import com.calnenix.android.storesecretary.base.BaseRequest;
import com.calnenix.android.storesecretary.qiye.request.QiyeListResponse;

import java.io.Serializable;

/**
 * 品种详情下某品种下企业列表
 */
public class PinzhongQiyeListRequest2 extends BaseRequest<QiyeListResponse> implements Serializable {

    private static final long serialVersionUID = -6014747240541456147L;

    public static final String STON_ID = "ston_id";

    public PinzhongQiyeListRequest2(Context context) {
        super(context);
    }

    @Override
    protected String onGetUrl() {
        // Neither value is encoded, so ston_id 5 and page 2 give ...?ston_id=5&page=2&limit=20.
        return String.format("http://203.0.113.10:8889/api/varieties/company-list?ston_id=%s&page=%s&limit=20",getParams().get(STON_ID),getParams().get("page"));
    }
}
