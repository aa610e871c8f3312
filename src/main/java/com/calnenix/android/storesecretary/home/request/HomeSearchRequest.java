/*
 * Builds the search-list URL, adding type only when it is non-empty, and parses the reply into
 * HomeSearchResponse.
 */
package com.calnenix.android.storesecretary.home.request;

import android.content.Context;
import android.text.TextUtils;

import com.calnenix.android.storesecretary.base.BaseRequest;
import com.calnenix.android.storesecretary.home.model.HomeSearchResponse;

import java.io.Serializable;

/**
 * 搜索
 */
public class HomeSearchRequest extends BaseRequest<HomeSearchResponse> implements Serializable {


    public static final String TYPE = "type";
    public static final String KEY_WORD = "key_word";
    public HomeSearchRequest(Context context) {
        super(context);
    }

    @Override
    protected String onGetUrl() {
        // An empty or null type omits the type pair; for example key_word=granite, page=1 and
        // limit=10 give ?key_word=granite&page=1&limit=10.
        if(TextUtils.isEmpty((CharSequence) getParams().get("type"))){
            return String.format("http://api.stone-portal.example/api/index/search-list?key_word=%s&page=%s&limit=%s",
                    getParams().get("key_word"),
                    getParams().get("page"),
                    getParams().get("limit"));
        }else {
            // type sits between key_word and page, and all values are inserted as given, without
            // encoding; an unset page or limit appears as null.
            return String.format("http://api.stone-portal.example/api/index/search-list?key_word=%s&type=%s&page=%s&limit=%s",
                    getParams().get("key_word"),
                    getParams().get("type"),
                    getParams().get("page"),
                    getParams().get("limit"));
        }
    }
}
