/*
 * Request for the variety search endpoint, with its response typed as a list of strings.
 */
package com.calnenix.android.storesecretary.pinzhong.request;

import android.content.Context;

import com.calnenix.android.storesecretary.base.BaseRequest;

import java.io.Serializable;
import java.net.URLEncoder;
import java.util.List;

/**
 * 品种搜索
 */
public class PinzhongMatchRequest extends BaseRequest<List<String>> implements Serializable {
    public static final String KEY = "key";

    public PinzhongMatchRequest(Context context) {
        super(context);
    }

    @Override
    protected String onGetUrl() {
        // The search text comes from the params entry under KEY and is URL-encoded with the
        // platform default charset before going into the query.
        String url = String.format("https://api.example/api/varieties/search?key=%s",
                URLEncoder.encode(getParams().get(KEY)));
        return url;
    }
}
