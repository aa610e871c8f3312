/*
 * Fetches the level price list from the fixed v2 endpoint, typed as a list of LevelData. No
 * parameters are declared, so the URL never changes.
 */
package com.calnenix.android.storesecretary.me.request;

import android.content.Context;

import com.calnenix.android.storesecretary.base.BaseRequest;
import com.calnenix.android.storesecretary.me.model.LevelData;

import java.util.List;

/**
 * 付款配置
 */
public class LevelPriceRequest extends BaseRequest<List<LevelData>> {

    public LevelPriceRequest(Context context) {
        super(context, 0);
    }

    @Override
    protected String onGetUrl() {
        return String.format("http://api.service.example/api/v2/level-price-list");
    }
}
