/*
 * Builds the GET URL for the banner index-list endpoint from the filter params that are not empty,
 * and names BannerResponse as the parsed result. Five keys are checked in a fixed order, and each
 * one present is appended as key=value. Values are inserted as given, without URL encoding.
 */
package com.calnenix.android.storesecretary.home.request;

import android.content.Context;

import com.blankj.utilcode.util.ObjectUtils;
import com.calnenix.android.storesecretary.base.BaseRequest;
import com.calnenix.android.storesecretary.home.model.BannerResponse;

import java.io.Serializable;

/**
 * 首页banner
 */
public class BannerRequest extends BaseRequest<BannerResponse> implements Serializable {

    public static final String POSITION = "position";
    public static final String STONE_KIND_ID = "stone_kind_id";
    public static final String COMPANY_KIND_ID = "company_kind_id";
    public static final String MARKET_KIND_ID = "market_kind_id";
    public static final String MINERAL_KIND_ID = "mineral_kind_id";

    public static final String CITY_ID = "city_id";

    public BannerRequest(Context context) {
        super(context, 0);
    }

    @Override
    protected String onGetUrl() {
        // Collects the query string; the pairs are appended in the order of the checks below.
        StringBuffer buffer = new StringBuffer();

        // The cast picks the CharSequence overload of ObjectUtils.isNotEmpty, so both null and ""
        // leave the pair out.
        if (ObjectUtils.isNotEmpty((CharSequence) getParams().get(POSITION))) {
            buffer.append(POSITION + "=");
            buffer.append(getParams().get(POSITION));
        }
        // Pairs after position carry a leading &; for example position=1 and city_id=5, with the
        // rest empty, give index-list?position=1&city_id=5.
        if (ObjectUtils.isNotEmpty((CharSequence) getParams().get(STONE_KIND_ID))) {
            buffer.append("&");
            buffer.append(STONE_KIND_ID + "=");
            buffer.append(getParams().get(STONE_KIND_ID));
        }
        if (ObjectUtils.isNotEmpty((CharSequence) getParams().get(COMPANY_KIND_ID))) {
            buffer.append("&");
            buffer.append(COMPANY_KIND_ID + "=");
            buffer.append(getParams().get(COMPANY_KIND_ID));
        }

        if (ObjectUtils.isNotEmpty((CharSequence) getParams().get(MARKET_KIND_ID))) {
            buffer.append("&");
            buffer.append(MARKET_KIND_ID + "=");
            buffer.append(getParams().get(MARKET_KIND_ID));
        }

        if (ObjectUtils.isNotEmpty((CharSequence) getParams().get(CITY_ID))) {
            buffer.append("&");
            buffer.append(CITY_ID + "=");
            buffer.append(getParams().get(CITY_ID));
        }

        // The base URL always ends in ?, so with no params set the result is index-list? with
        // nothing after it.
        return "http://api.stone-portal.example/api/banner/index-list?" + buffer.toString();
    }
}
