/*
 * Returns the fixed post-v2 URL and passes 1 to the base constructor. The key constants name the
 * fields callers put into getParams, and none of them appears in the URL.
 */
package com.calnenix.android.storesecretary.gongqiu.request;

import android.content.Context;

import com.calnenix.android.storesecretary.base.BaseRequest;

import java.io.Serializable;

public class GongqiuPublishRequest extends BaseRequest<Object> implements Serializable{
    private static final long serialVersionUID = -8104792835084101469L;
    public static final String TITLE = "title";
    public static final String DESCRIPTION = "description";
    public static final String PICTURE = "picture";
    public static final String PHONE = "phone";
    public static final String NAME = "name";
    public static final String CITY_ID = "city_id";
    public static final String TYPE = "type";
    public static final String USER_TOKEN = "user_token";
    public static final String KIND_ID = "kind_id";

    public GongqiuPublishRequest(Context context) {
        super(context, 1);
    }

    @Override
    protected String onGetUrl() {
        // String.format with no arguments returns the literal unchanged, so no param is ever
        // interpolated here.
        return String.format("http://api.supply-service.example/api/supply/post-v2");
    }
}
