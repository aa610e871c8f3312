/*
 * Builds the URL that fetches a BannerResponse for a position and city, optionally narrowed by
 * company kind; it passes 0 to the base constructor, as the list requests here do.
 */
package com.calnenix.android.storesecretary.gongqiu.request;

import android.content.Context;

import com.blankj.utilcode.util.ObjectUtils;
import com.calnenix.android.storesecretary.base.BaseRequest;
import com.calnenix.android.storesecretary.home.model.BannerResponse;

import java.io.Serializable;

public class CommonBannerRequest extends BaseRequest<BannerResponse> implements Serializable{

    public static final String POSITION = "position";
    public static final String CITY_ID = "city_id";
    public static final String COMPANY_KIND_ID = "company_kind_id";

    public CommonBannerRequest(Context context) {
        super(context, 0);
    }

    @Override
    protected String onGetUrl() {
        // ObjectUtils.isNotEmpty is false for a null or "" value. In that case company_kind_id is
        // left out of the URL entirely rather than sent blank; for example, kind "3" selects the
        // three-parameter form.
        if (ObjectUtils.isNotEmpty(getParams().get(COMPANY_KIND_ID))) {
            return String.format("http://api.supply-service.example/api/banner/index-list?position=%s&city_id=%s&company_kind_id=%s",
                    getParams().get(POSITION), getParams().get(CITY_ID), getParams().get(COMPANY_KIND_ID));

        }
        return String.format("http://api.supply-service.example/api/banner/index-list?position=%s&city_id=%s",
                getParams().get(POSITION), getParams().get(CITY_ID));
    }
}
