/*
 * Builds the search-all-list URL with the key word percent-encoded, and parses the reply into
 * SearchResponse with its six category lists.
 */
package com.calnenix.android.storesecretary.home.request;

import android.content.Context;
import android.net.Uri;

import com.calnenix.android.storesecretary.base.BaseRequest;
import com.calnenix.android.storesecretary.home.model.SearchResponse;

import java.io.Serializable;

/**
 * 搜索
 */
public class HomeSearchV2Request extends BaseRequest<SearchResponse> implements Serializable {


    public static final String KEY_WORD = "key_word";
    public HomeSearchV2Request(Context context) {
        super(context, 0);
    }

    @Override
    protected String onGetUrl() {
            // Uri.encode turns "red stone" into red%20stone; page and limit go in unencoded.
            return String.format("http://api.stone-portal.example/api/index/search-all-list?key_word=%s&page=%s&limit=%s",
                    Uri.encode(getParams().get("key_word")),
                    getParams().get("page"),
                    getParams().get("limit"));
    }
}
