/*
 * Builds the address for one page of the user's own supply listings, taking the token and page
 * number from the request's parameter map and typing the reply as a MySupplyResponse.
 */
package com.calnenix.android.storesecretary.me.request;

import android.content.Context;

import com.calnenix.android.storesecretary.base.BaseRequest;
import com.calnenix.android.storesecretary.me.model.MySupplyResponse;

import java.io.Serializable;

public class MySupplyRequest extends BaseRequest<MySupplyResponse> implements Serializable {
    private static final long serialVersionUID = -8592409141473397871L;

    public MySupplyRequest(Context context) {
        super(context);
    }

    @Override protected String onGetUrl() {

        // The page size is fixed at 15 here. A missing token or page is written by String.format
        // as the text null.
        return String.format(
                "http://app-server.example/api/supply/my-list-v2?user_token=%s&page=%s&limit=15",
                getParams().get("user_token"), getParams().get("page"));
    }
}
