/*
 * Builds the banner list URL with all six filter keys always present, in a fixed order, and parses
 * the reply into BannerResponse.
 */
package com.calnenix.android.storesecretary.home.request;

import android.content.Context;

import com.calnenix.android.storesecretary.base.BaseRequest;
import com.calnenix.android.storesecretary.home.model.BannerResponse;

import java.io.Serializable;

/**
 * 首页banner  展示部分Tab数据banner  参数 展示部分数据TabID
 */
public class BannerRequestCity extends BaseRequest<BannerResponse> implements Serializable {

    public static final String POSITION = "position";
    public static final String STONE_KIND_ID = "stone_kind_id";
    public static final String COMPANY_KIND_ID = "company_kind_id";
    public static final String MARKET_KIND_ID = "market_kind_id";
    public static final String MINERAL_KIND_ID = "mineral_kind_id";

    public static final String CITY_ID = "city_id";

    public BannerRequestCity(Context context) {
        super(context, 0);
    }

    @Override
    protected String onGetUrl() {
        // String.format writes a missing param as the text null, so with only position=2 set the
        // URL reads position=2&stone_kind_id=null&…&city_id=null. The server receives those
        // literal strings, and values are not URL-encoded.
        return String.format("http://api.stone-portal.example/api/banner/list?position=%s&stone_kind_id=%s&company_kind_id=%s&market_kind_id=%s&mineral_kind_id=%s&city_id=%s",
                getParams().get(POSITION),
                getParams().get(STONE_KIND_ID),
                getParams().get(COMPANY_KIND_ID),
                getParams().get(MARKET_KIND_ID),
                getParams().get(MINERAL_KIND_ID),
                getParams().get(CITY_ID));
    }

}
