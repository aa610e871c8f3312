/*
 * Fetches the detail of one message. The user token and message id go into the query string. This
 * request uses the base constructor that takes only a context.
 */
package com.calnenix.android.storesecretary.me.request;

import android.content.Context;

import com.calnenix.android.storesecretary.base.BaseRequest;

import java.io.Serializable;

public class MessageDetailRequest  extends BaseRequest<Object> implements Serializable {
    public static final String USER_TOKEN = "user_token";
    public static final String MESSAGE_ID = "message_id";


    public MessageDetailRequest(Context context) {
        super(context);
    }

    @Override
    protected String onGetUrl() {
        return String.format("https://app.catalog-service.example/api/message/detail?user_token=%s&message_id=%s",getParams().get(USER_TOKEN),getParams().get(MESSAGE_ID));
    }
}
