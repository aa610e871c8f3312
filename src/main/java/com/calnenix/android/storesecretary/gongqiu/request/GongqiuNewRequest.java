/*
 * Builds the new-v2 list URL for one page of supply items, typed to SupplyListResponse. A
 * non-empty key_word switches the query from filtering by type to a keyword search. page and limit
 * are sent in both forms.
 */
package com.calnenix.android.storesecretary.gongqiu.request;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.calnenix.android.storesecretary.base.BaseRequest;
import com.calnenix.android.storesecretary.gongqiu.model.SupplyListResponse;

import java.io.Serializable;

public class GongqiuNewRequest extends BaseRequest<SupplyListResponse> implements Serializable{

    public static final String TYPE = "type";
    public static final String KEY_WORD = "key_word";

    private static final long serialVersionUID = -3603471509727464914L;

    public GongqiuNewRequest(Context context) {
        super(context, 0);
    }

    @Override
    protected String onGetUrl() {
        // TextUtils.isEmpty treats null and "" alike. When a keyword is present, type is dropped
        // from the URL.
        if (TextUtils.isEmpty(getParams().get(KEY_WORD))) {
            return String.format("http://api.supply-service.example/api/supply/new-v2?type=%s&page=%s&limit=%s",
                    getParams().get(TYPE), getParams().get("page"), getParams().get("limit"));
        } else {
            // Only the keyword is percent-encoded, so "a b&c" is sent as a%20b%26c. page and limit
            // must already be URL-safe.
            return String.format("http://api.supply-service.example/api/supply/new-v2?key_word=%s&page=%s&limit=%s",
                    Uri.encode(getParams().get(KEY_WORD)), getParams().get("page"), getParams().get("limit"));
        }
    }
}
