/*
 * Request to the fixed news-create endpoint. Callers supply the token, a picture, summary text and
 * image IDs under the key names declared here, and none of them appear in the URL.
 */
package com.calnenix.android.storesecretary.me.request;

import android.content.Context;

import com.calnenix.android.storesecretary.base.BaseRequest;

public class ConsultPostRequest extends BaseRequest<Object> {
    public static final String USER_TOKEN = "user_token";
    public static final String PICTURE = "picture";//图片
    public static final String SUMMARY = "summary";//文本
    public static final String IMAGE_IDS = "image_ids";//多图array格式

    public ConsultPostRequest(Context context) {
        super(context, 1);
    }

    @Override
    protected String onGetUrl() {
        return String.format("http://api.service.example/api/user/news-create");
    }
}
