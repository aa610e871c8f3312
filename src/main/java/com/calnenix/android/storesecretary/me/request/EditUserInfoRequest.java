/*
 * Request to the fixed edit-user-info endpoint. Callers set the profile fields they change, such
 * as introduction, real name, user ID, type, mobile, picture ID and nickname, as request
 * parameters under the keys declared here.
 */
package com.calnenix.android.storesecretary.me.request;

import android.content.Context;

import com.calnenix.android.storesecretary.base.BaseRequest;

public class EditUserInfoRequest extends BaseRequest<Object> {
    public static final String USER_TOKEN = "user_token";
    public static final String SEX = "";
    public static final String INTRODUCTION = "introduction";//简介
    public static final String REAL_NAME = "real_name";//真实姓名
    public static final String USE_ID = "user_id";//用户ID
    public static final String TYPE = "type";
    public static final String MOBILE = "mobile";
    public static final String PICTURE_ID = "picture_id";
    public static final String NICKNAME = "nickname";//昵称

    public EditUserInfoRequest(Context context) {
        super(context, 1);
    }

    @Override
    protected String onGetUrl() {
        return String.format("http://api.service.example/api/user/edit-user-info");
    }
}
