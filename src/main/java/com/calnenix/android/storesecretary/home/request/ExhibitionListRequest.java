/*
 * Requests one page of exhibition entries, parsed as a CommonListResponse of ExhibitionData.
 */
package com.calnenix.android.storesecretary.home.request;

import android.content.Context;

import com.calnenix.android.storesecretary.base.BaseRequest;
import com.calnenix.android.storesecretary.gongqiu.model.CommonListResponse;
import com.calnenix.android.storesecretary.home.model.ExhibitionData;

import java.io.Serializable;

/**
 * 出展数据
 */
public class ExhibitionListRequest extends BaseRequest<CommonListResponse<ExhibitionData>> implements Serializable {


    public ExhibitionListRequest(Context context) {
        super(context, 0);
    }

    @Override
    protected String onGetUrl() {
        // page and limit are read by literal keys, since no constants are declared; an unset one
        // becomes the text null. For example page=2 and limit=10 give ?page=2&limit=10.
        return String.format("http://api.stone-portal.example/api/exhibition-list?page=%s&limit=%s", getParams().get("page"), getParams().get("limit"));
    }
}
