/*
 * Builds the GET address for one city's recommended stone list and expects the reply as a list of
 * RecommonStoneData items.
 */
package com.calnenix.android.storesecretary.home.request;

import android.content.Context;

import com.calnenix.android.storesecretary.base.BaseRequest;
import com.calnenix.android.storesecretary.home.model.RecommonStoneData;

import java.io.Serializable;
import java.util.List;

public class QiyeRecommendThreeRequest extends BaseRequest<List<RecommonStoneData>> implements Serializable {

    /**
     * 城市ID
     */
    public static final String CITY_ID = "city_id";


    public QiyeRecommendThreeRequest(Context context) {
        super(context);
    }

    @Override
    protected String onGetUrl() {
        // Same endpoint as RecommendStoneRequest, which parses the reply into PinzhongData items
        // instead.
        return String.format("http://shop-api.example/api/v2/ad/recommended-stone-list?city_id=%s", getParams().get(CITY_ID));
    }
}
