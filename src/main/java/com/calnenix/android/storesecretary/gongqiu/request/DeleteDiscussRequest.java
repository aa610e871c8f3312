/*
 * Builds the URL that deletes one supply comment by id, passing 1 to the base constructor; the
 * reply is left unmapped as Object.
 */
package com.calnenix.android.storesecretary.gongqiu.request;

import android.content.Context;

import com.calnenix.android.storesecretary.base.BaseRequest;

import java.io.Serializable;

public class DeleteDiscussRequest extends BaseRequest<Object> implements Serializable{

    public static final String ID = "id";

    public DeleteDiscussRequest(Context context) {
        super(context, 1);
    }

    @Override
    protected String onGetUrl() {
        // Same keys as DeleteCommentsRequest but a different endpoint. A key never put in the
        // params appears as the text null.
        return String.format("http://api.supply-service.example/api/supply/comment/delete?user_token=%s&id=%s",
                getParams().get("user_token"), getParams().get(ID));
    }
}
