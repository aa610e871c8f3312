/*
 * Adds company banner pictures with their titles for the user token, passing 1 to the base
 * constructor; the URL has no query, so these keys never appear in it.
 */
package com.calnenix.android.storesecretary.me.request;

import android.content.Context;

import com.calnenix.android.storesecretary.base.BaseRequest;

public class AddQiyeBannerRequest extends BaseRequest<Object> {
    public static final String USER_TOKEN = "user_token";
    /**
     * The key text is plural, pictures, though the constant is named PICTURE.
     */
    public static final String PICTURE = "pictures";
    public static final String TITLES = "titles";

    public AddQiyeBannerRequest(Context context) {
        super(context, 1);
    }

    @Override
    protected String onGetUrl() {
        return String.format("http://scms.shicaimishu.com/api/user/add-banner");
    }
}
