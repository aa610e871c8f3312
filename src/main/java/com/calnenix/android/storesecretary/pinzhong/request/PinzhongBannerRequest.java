/*
 * Requests the banner list for a position, stone kind and city, parsed as BannerResponse. Each key
 * constant names a parameter copied unencoded into the query, so callers set all three before the
 * URL is read. A missing one appears as the text null.
 */
package com.calnenix.android.storesecretary.pinzhong.request;

import android.content.Context;

import com.calnenix.android.storesecretary.base.BaseRequest;
import com.calnenix.android.storesecretary.home.model.BannerResponse;

import java.io.Serializable;

public class PinzhongBannerRequest extends BaseRequest<BannerResponse> implements Serializable {
    public static final String POSITION = "position";
    public static final String STONE_KIND_ID = "stone_kind_id";
    public static final String CITY_ID = "city_id";

    public PinzhongBannerRequest(Context context) {
        super(context, 0);
    }

    @Override
    protected String onGetUrl() {
        return String.format("http://api.stone-service.example/api/banner/index-list?position=%s&stone_kind_id=%s&city_id=%s",
            getParams().get(POSITION),
            getParams().get(STONE_KIND_ID),
            getParams().get(CITY_ID)
        );
    }

}
