/*
 * Builds the GET address that updates the user's chat time, passing only the stored user token;
 * the reply is typed as MoreStoneResponse.
 */
package com.calnenix.android.storesecretary.home.request;

import android.content.Context;

import com.calnenix.android.storesecretary.base.BaseRequest;
import com.calnenix.android.storesecretary.home.model.MoreStoneResponse;

import java.io.Serializable;

public class TimeRequest extends BaseRequest<MoreStoneResponse> implements Serializable {

    /**
     * 用户token
     */
    public static final String USER_TOKEN = "user_token";


    public TimeRequest(Context context) {
        super(context, 0);
    }

    @Override
    protected String onGetUrl() {
        return String.format("http://shop-api.example/api/user/update-chat-time?user_token=%s", getParams().get(USER_TOKEN));
    }
}
