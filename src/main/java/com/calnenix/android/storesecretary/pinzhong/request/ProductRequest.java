/*
 * Builds the product-list address from four values that callers must first put in the inherited
 * parameter map: user token, city id, page and limit.
 */
package com.calnenix.android.storesecretary.pinzhong.request;

import android.content.Context;

import com.calnenix.android.storesecretary.base.BaseRequest;

import java.io.Serializable;

public class ProductRequest extends BaseRequest<Object> implements Serializable {

    public static final String CITY_ID = "city_id";
    public static final String KEY = "key";

    public ProductRequest(Context context) {
        super(context, 0);
    }

    @Override
    protected String onGetUrl() {
        // Only city_id uses a constant, so callers must match the other three literal keys
        // exactly; any unset key is written as "null".
        return String.format("https://app.mallhelper.example/api/product/list?user_token=%s&city_id=%s&page=%s&limit=%s",
                getParams().get("user_token"),
                getParams().get(CITY_ID),
                getParams().get("page"),
                getParams().get("limit"));
    }
}
