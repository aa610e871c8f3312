/*
 * Fetches the friend record list, building the URL from the user_token parameter alone and leaving
 * the response untyped as Object.
 */
package com.calnenix.android.storesecretary.jiaoliu.request;

import android.content.Context;

import com.calnenix.android.storesecretary.base.BaseRequest;

import java.io.Serializable;

public class FriendRecordListRequest extends BaseRequest<Object> implements Serializable {

    public FriendRecordListRequest(Context context) {
        super(context);
    }

    private static final long serialVersionUID = -5388599314335580276L;

    @Override
    protected String onGetUrl() {

        return String.format("http://server.example/api/user/friend-record-list?user_token=%s"
                , getParams().get("user_token")
        );
    }
}
