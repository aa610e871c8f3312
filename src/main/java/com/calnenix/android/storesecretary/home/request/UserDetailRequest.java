/*
 * Builds the GET address for one user's detail from the "id" parameter and types the reply as
 * VIPData.
 */
package com.calnenix.android.storesecretary.home.request;

import android.content.Context;

import com.calnenix.android.storesecretary.base.BaseRequest;
import com.calnenix.android.storesecretary.home.model.VIPData;

import java.io.Serializable;

public class UserDetailRequest extends BaseRequest<VIPData> implements Serializable {

    public static final String ID = "id";

    public UserDetailRequest(Context context) {
        super(context, 0);
    }

    @Override
    protected String onGetUrl() {
        // The literal key "id" matches ID.
        return String.format("http://shop-api.example/api/user/detail?id=%s", getParams().get("id"));
    }
}
