/*
 * Builds the URL that posts a comment on a supply item, typed to PublishDiscussResponse and
 * passing 1 to the base constructor. All values, including the content, travel in the query
 * string. A comment_id is added only when one is set.
 */
package com.calnenix.android.storesecretary.gongqiu.request;

import android.content.Context;
import android.net.Uri;

import com.blankj.utilcode.util.ObjectUtils;
import com.calnenix.android.storesecretary.base.BaseRequest;
import com.calnenix.android.storesecretary.gongqiu.model.PublishDiscussResponse;

import java.io.Serializable;

public class PublishDiscussRequest extends BaseRequest<PublishDiscussResponse> implements Serializable{
    public static final String SUPPLY_ID = "supply_id";
    public static final String CONTENT = "content";
    public static final String COMMENT_ID = "comment_id";

    public PublishDiscussRequest(Context context) {
        super(context, 1);
    }

    @Override
    protected String onGetUrl() {
        // A null or "" comment_id gives the three-field URL. Any other value adds comment_id, and
        // user_token and supply_id are never encoded.
        if (ObjectUtils.isNotEmpty(getParams().get(COMMENT_ID))) {
            // Uri.encode keeps the content from breaking the query, so "hi there&x" becomes
            // hi%20there%26x instead of starting a new parameter.
            return String.format("http://api.supply-service.example/api/supply/comment?user_token=%s&supply_id=%s&content=%s&comment_id=%s",
                    getParams().get("user_token"), getParams().get(SUPPLY_ID), Uri.encode(String.valueOf(getParams().get(CONTENT))), getParams().get(COMMENT_ID));
        }
        return String.format("http://api.supply-service.example/api/supply/comment?user_token=%s&supply_id=%s&content=%s",
                getParams().get("user_token"), getParams().get(SUPPLY_ID), Uri.encode(String.valueOf(getParams().get(CONTENT))));
    }
}
