/*
 * Changes the user's password from the token and the old and new passwords, passing 1 to the base
 * constructor; the URL is a fixed path, so none of the three values appear in it.
 */
package com.calnenix.android.storesecretary.me.request;

import android.content.Context;

import com.calnenix.android.storesecretary.base.BaseRequest;

//修改密码
public class ChangePwdRequest extends BaseRequest<Object> {
    public static final String USER_TOKEN = "user_token";
    public static final String NEW_PASSWORD = "new_password";
    public static final String OLD_PASSWORD = "old_password";

    public ChangePwdRequest(Context context) {
        super(context, 1);
    }

    @Override
    protected String onGetUrl() {
        return String.format("http://scms.shicaimishu.com/api/user/change-pwd");
    }
}
