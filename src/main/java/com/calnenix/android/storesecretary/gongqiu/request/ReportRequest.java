/*
 * Builds the GET URL that submits a report on one supply entry, taking the user token, supply id
 * and report text from the base request's params and URL-encoding each.
 */
package com.calnenix.android.storesecretary.gongqiu.request;

import android.content.Context;

import com.calnenix.android.storesecretary.base.BaseRequest;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class ReportRequest extends BaseRequest<Object> implements Serializable {
    private static final long serialVersionUID = -3739534353426145961L;
    public static final String SUPPLY_ID = "supply_id";
    public static final String CONTENT = "content";

    public ReportRequest(Context context) {
        super(context);
    }

    @Override
    protected String onGetUrl() {
        // user_token is read by its literal key rather than a constant, so the caller must put it
        // under exactly that name.
        return String.format("http://203.0.113.1:8889/api/supply/report?user_token=%s&supply_id=%s&content=%s",
                encode(getParams().get("user_token")), encode(getParams().get(SUPPLY_ID)),
                encode(getParams().get(CONTENT)));
    }

    /**
     * A missing value becomes the text "null". The raw text is returned unencoded only if UTF-8
     * were unsupported.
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
