/*
 * Builds the GET URL for one page of a supply listing filtered by kind and flag, taking each value
 * from the base request's params and URL-encoding it before formatting.
 */
package com.calnenix.android.storesecretary.gongqiu.request;

import android.content.Context;

import com.calnenix.android.storesecretary.base.BaseRequest;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class GongqiuKindListRequest extends BaseRequest<GongqiuKindListResponse> implements Serializable {

    private static final long serialVersionUID = 5368999340323875190L;

    public static final String KIND_ID = "kind_id";
    public static final String FLAG = "flag";

    public GongqiuKindListRequest(Context context) {
        super(context);
    }

    @Override
    protected String onGetUrl() {
        // The page size is fixed at 5 by the literal limit parameter, while kind_id, flag and page
        // all come from params.
        return String.format("http://203.0.113.1:8889/api/supply/kind-list?kind_id=%s&flag=%s&page=%s&limit=5",
                encode(getParams().get(KIND_ID)), encode(getParams().get(FLAG)), encode(getParams().get("page")));
    }

    /**
     * Turns a param into query-safe text. A missing param passes through String.valueOf as the
     * text "null", and spaces become "+".
     */
    private static String encode(Object value) {
        String text = String.valueOf(value);
        try {
            return URLEncoder.encode(text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return text;
        }
    }
}
