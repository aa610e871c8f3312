/*
 * Builds the paged GET address for more recommended stones in a city, adding a kind filter only
 * when one is set, and types the reply as a CommonListResponse of PinzhongData.
 */
package com.calnenix.android.storesecretary.home.request;

import android.content.Context;

import com.blankj.utilcode.util.ObjectUtils;
import com.calnenix.android.storesecretary.base.BaseRequest;
import com.calnenix.android.storesecretary.gongqiu.model.CommonListResponse;
import com.calnenix.android.storesecretary.pinzhong.bean.PinzhongData;

import java.io.Serializable;

public class RecommendMoreStoneRequest extends BaseRequest<CommonListResponse<PinzhongData>> implements Serializable{

    /**
     * 城市ID
     */
    public static final String CITY_ID = "city_id";

    /**
     * 品种ID
     */
    public static final String KIND_ID = "kind_id";

    public RecommendMoreStoneRequest(Context context) {
        super(context, 0);
    }

    @Override
    protected String onGetUrl() {

        // ObjectUtils.isEmpty treats a null or zero-length value as empty, so an unset or blank
        // kind id drops the kind_id part; city 5 and page 2 give ...?city_id=5&page=2.
        if (ObjectUtils.isEmpty(getParams().get(KIND_ID))) {
            return String.format("http://shop-api.example/api/v2/ad/more-recommended-stone-list?city_id=%s&page=%s", getParams().get(CITY_ID), getParams().get("page"));
        } else {
            // With kind id 3 the same request gives ...?city_id=5&kind_id=3&page=2; unlike
            // MoreStoneTwoRequest, no limit is sent.
            return String.format("http://shop-api.example/api/v2/ad/more-recommended-stone-list?city_id=%s&kind_id=%s&page=%s", getParams().get(CITY_ID),getParams().get(KIND_ID), getParams().get("page"));
        }
    }
}
