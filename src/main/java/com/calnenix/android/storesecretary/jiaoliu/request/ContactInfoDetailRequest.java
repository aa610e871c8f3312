/*
 * Fetches a friend's details as a ContactInfoDetail, with user_token and imid placed into the
 * query string as given.
 */
package com.calnenix.android.storesecretary.jiaoliu.request;

import android.content.Context;

import com.calnenix.android.storesecretary.base.BaseRequest;

import java.io.Serializable;

public class ContactInfoDetailRequest extends BaseRequest<ContactInfoDetail> implements Serializable {
    private static final long serialVersionUID = 6106113276777821080L;

    public ContactInfoDetailRequest(Context context) {
        super(context, 0);
    }

    public final static String USER_TOKEN = "user_token";
    public final static String IMID = "imid";

    @Override
    protected String onGetUrl() {
        // If either value is null, %s writes the text null into the URL, so both parameters need
        // to be set before the URL is built.
        return String.format("http://server.example/api/user/friend-info?user_token=%s&imid=%s",
                getParams().get(USER_TOKEN), getParams().get(IMID));
    }
}
