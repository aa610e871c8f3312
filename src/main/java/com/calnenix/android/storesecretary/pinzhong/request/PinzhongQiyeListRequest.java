/*
 * Builds the company list URL for a city, either filtered by kind_id or searched by a keyword, ten
 * entries per page, with the page number read from the "page" parameter; the reply is parsed as a
 * QiyeListResponse.
 */
package com.calnenix.android.storesecretary.pinzhong.request;

import android.content.Context;

import com.calnenix.android.storesecretary.base.BaseRequest;
import com.calnenix.android.storesecretary.qiye.request.QiyeListResponse;

import java.io.Serializable;
import java.net.URLEncoder;

public class PinzhongQiyeListRequest extends BaseRequest<QiyeListResponse>
        implements Serializable {

    private static final long serialVersionUID = -6014747240541456147L;

    public static final String USER_TOKEN = "user_token";

    public static final String CITY_ID = "city_id";

    public static final String KIND_ID = "kind_id";

    public static final String KEY = "key";


    public PinzhongQiyeListRequest(Context context) {
        super(context);
    }

    @Override
    protected String onGetUrl() {
        String key = getParams().get(KEY);
        // A key of "0" means there is no search text, so the kind_id filter is used; any other key
        // is sent as a search term instead.
        if("0".equals(key)) {
            return String.format("http://203.0.113.10:8889/api/company/list?city_id=%s&user_token=%s&kind_id=%s&page=%s&limit=10",
                    getParams().get(CITY_ID),getParams().get(USER_TOKEN),getParams().get(KIND_ID),getParams().get("page"));
        } else {
            // Only the key is URL-encoded, so spaces or Chinese text stay valid in the query; key
            // must be set on this branch, because encoding a null key throws.
            return String.format("http://203.0.113.10:8889/api/company/list?city_id=%s&user_token=%s&key=%s&page=%s&limit=10",
                    getParams().get(CITY_ID),getParams().get(USER_TOKEN),URLEncoder.encode(getParams().get(KEY)),getParams().get("page"));
        }
    }
}
