/*
 * Fetches the friend list as FriendInfoData items, reading the token under the literal key
 * user_token, the same key that the USER_TOKEN constants in other requests hold.
 */
package com.calnenix.android.storesecretary.jiaoliu.request;

import android.content.Context;

import com.calnenix.android.storesecretary.base.BaseRequest;

import java.io.Serializable;
import java.util.List;

public class ContactListRequest extends BaseRequest<List<FriendInfoData>> implements Serializable {
    private static final long serialVersionUID = 1543677060807734988L;

    public ContactListRequest(Context context) {
        super(context);
    }

    @Override
    protected String onGetUrl() {
        return String.format("http://server.example/api/user/friend-list?user_token=%s",
                getParams().get("user_token"));
    }
}
