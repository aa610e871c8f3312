/*
 * Request for editing a friend's remark, sent to a fixed URL with no query string; user_token,
 * imid and remark are declared as parameter names but are not formatted into the URL.
 */
package com.calnenix.android.storesecretary.jiaoliu.request;

import android.content.Context;

import com.calnenix.android.storesecretary.base.BaseRequest;

public class ChangeReMarkRequest extends BaseRequest<Object> {

    public ChangeReMarkRequest(Context context) {
        super(context, 1);
    }

    public final static String USER_TOKEN = "user_token";
    public final static String IMID = "imid";
    public final static String REMARK = "remark";

    @Override
    protected String onGetUrl() {
        return String.format("http://server.example/api/user/edit-friend-remark");
    }
}
