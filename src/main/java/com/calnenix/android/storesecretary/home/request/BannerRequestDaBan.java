/*
 * Builds the banner list URL filtered by position and market_kind_id, and parses the reply into
 * BannerResponse like the other banner requests.
 */
package com.calnenix.android.storesecretary.home.request;

import android.content.Context;

import com.calnenix.android.storesecretary.base.BaseRequest;
import com.calnenix.android.storesecretary.home.model.BannerResponse;

import java.io.Serializable;

/**
 * 大板顶部banner
 */
public class BannerRequestDaBan extends BaseRequest<BannerResponse> implements Serializable {

    public static final String POSITION = "position";
    public static final String STONE_KIND_ID = "stone_kind_id";
    public static final String COMPANY_KIND_ID = "company_kind_id";
    public static final String MARKET_KIND_ID = "market_kind_id";
    public static final String MINERAL_KIND_ID = "mineral_kind_id";

    public static final String CITY_ID = "city_id";

    public BannerRequestDaBan(Context context) {
        super(context, 0);
    }

    @Override
    protected String onGetUrl() {
        // Both values go in unencoded, and a missing one becomes the text null; for example
        // position=3 and market_kind_id=7 give list?position=3&market_kind_id=7.
        return String.format("http://api.stone-portal.example/api/banner/list?position=%s&market_kind_id=%s",
                getParams().get(POSITION),
                getParams().get(MARKET_KIND_ID));
    }

}
