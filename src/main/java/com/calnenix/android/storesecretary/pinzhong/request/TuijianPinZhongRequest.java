/*
 * Requests one page of the recommended stone variety list, ten per page, at the same path as
 * PinzhongListRequest. The reply is parsed as PinzhongListResponse. Only the is_recommended and
 * page values go into the query, unencoded, and a missing one appears as the text null.
 */
package com.calnenix.android.storesecretary.pinzhong.request;

import android.content.Context;

import com.calnenix.android.storesecretary.base.BaseRequest;

import java.io.Serializable;

public class TuijianPinZhongRequest extends BaseRequest<PinzhongListResponse> implements Serializable {
    public static final String TYPE_ID = "type_id";
    public static final String PAGE = "page";
    public static final String IS_RECOMMENDED = "is_recommended";

    private static final long serialVersionUID = -3079798129652406923L;

    public TuijianPinZhongRequest(Context context) {
        super(context);
    }

    @Override
    protected String onGetUrl() {
        return String.format("http://api.stone-service.example/api/varieties/stone-list?is_recommended=%s&page=%s&limit=10",
                getParams().get(IS_RECOMMENDED),
                getParams().get(PAGE)
        );
    }
}
