/*
 * Builds the GET address for one excellent-products detail by id, appending the user token only
 * when one is stored, and types the reply as YouPinData.
 */
package com.calnenix.android.storesecretary.home.request;

import android.content.Context;
import android.text.TextUtils;

import com.calnenix.android.storesecretary.base.BaseRequest;
import com.calnenix.android.storesecretary.me.model.YouPinData;

import java.io.Serializable;

public class YouPinDetailRequest extends BaseRequest<YouPinData> implements Serializable {

    public static final String ID = "id";

    public static final String USER_TOKEN = "user_token";

    public YouPinDetailRequest(Context context) {
        super(context, 0);
    }

    @Override
    protected String onGetUrl() {
        // A null or zero-length token gives the id-only URL; id 7 with token abc gives
        // ...details?id=7&user_token=abc.
        if (TextUtils.isEmpty(getParams().get(USER_TOKEN))){
            return String.format("http://shop-api.example/api/excellent-products/details?id=%s", getParams().get("id"));

        }else {
            return String.format("http://shop-api.example/api/excellent-products/details?id=%s&user_token=%s", getParams().get("id"),getParams().get(USER_TOKEN));

        }

    }
}
