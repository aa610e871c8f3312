/*
 * Builds the address for one page of the user's video list, reading the token, page and limit from
 * the parameter map.
 */
package com.calnenix.android.storesecretary.me.request;

import android.content.Context;

import com.calnenix.android.storesecretary.base.BaseRequest;
import com.calnenix.android.storesecretary.gongqiu.model.SupplyListResponse;

import java.io.Serializable;

/**
 * 视频
 */
public class VipVideoRequest extends BaseRequest<SupplyListResponse> implements Serializable {

    public static String KEY_WORD = "key_word";

    public VipVideoRequest(Context context) {
        super(context, 0);
    }

    @Override protected String onGetUrl() {

        // Only user_token, page and limit go into the query. Their values are inserted without
        // encoding.
        return String.format("http://app-server.example/api/business-circle/my-video-list?user_token=%s&page=%s&limit=%s",
            getParams().get("user_token"), getParams().get("page"), getParams().get("limit"));
    }
}
