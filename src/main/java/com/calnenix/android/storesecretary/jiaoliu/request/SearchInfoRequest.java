/*
 * Searches users by a key and returns the matches as FriendInfoData items.
 */
package com.calnenix.android.storesecretary.jiaoliu.request;

import android.content.Context;
import android.net.Uri;

import com.calnenix.android.storesecretary.base.BaseRequest;

import java.io.Serializable;
import java.util.List;

/**
 * 查询
 */
public class SearchInfoRequest extends BaseRequest<List<FriendInfoData>> implements Serializable {
    private static final long serialVersionUID = -2232871466067600477L;

    public SearchInfoRequest(Context context) {
        super(context);
    }

    public final static String USER_TOKEN = "user_token";
    public final static String KEY = "key";

    @Override
    protected String onGetUrl() {
        // Only key goes through Uri.encode, so spaces or non-ASCII search text become percent
        // escapes, while user_token is inserted as given.
        return String.format("http://server.example/api/user/search-user?user_token=%s&key=%s",
                getParams().get(USER_TOKEN), Uri.encode(getParams().get(KEY)));
    }
}
