/*
 * Builds the same paged search URLs as SaiXuanPinzhongListRequest and shares its serialVersionUID.
 * The result is a PinzhongListResponse. Only the search key is run through Uri.encode, so
 * non-ASCII or reserved characters in it stay inside one query value. The token, page and limit
 * are inserted unencoded.
 */
package com.calnenix.android.storesecretary.pinzhong.request;

import android.content.Context;
import android.net.Uri;

import com.blankj.utilcode.util.ObjectUtils;
import com.calnenix.android.storesecretary.base.BaseRequest;

import java.io.Serializable;

public class SearchPinzhongListRequest extends BaseRequest<PinzhongListResponse> implements Serializable {
    public static final String KEY = "key";
    public static final String PAGE = "page";

    private static final long serialVersionUID = 1825791161500338583L;

    public SearchPinzhongListRequest(Context context) {
        super(context);
    }

    @Override
    protected String onGetUrl() {
        // An empty or null user_token selects the anonymous form without the token pair. For
        // example, the key "a b" is sent as key=a%20b in both forms.
        if (ObjectUtils.isNotEmpty(getParams().get("user_token"))) {
            return String.format("http://api.stone-service.example/api/varieties/search-stone-list?user_token=%s&key=%s&page=%s&limit=%s",
                    getParams().get("user_token"),
                    Uri.encode(String.valueOf(getParams().get(KEY))),
                    getParams().get(PAGE),
                    getParams().get("limit")
            );
        } else {
            return String.format("http://api.stone-service.example/api/varieties/search-stone-list?key=%s&page=%s&limit=%s",
                    Uri.encode(String.valueOf(getParams().get(KEY))),
                    getParams().get(PAGE),
                    getParams().get("limit")
            );
        }
    }
}
