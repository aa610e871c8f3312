/*
 * Edits a friend record by formatting user_token, friend_imid and type into the query string, in
 * that order.
 */
package com.calnenix.android.storesecretary.jiaoliu.request;

import android.content.Context;

import com.calnenix.android.storesecretary.base.BaseRequest;

import java.io.Serializable;

public class FriendRecordEditRequest extends BaseRequest<Object> implements Serializable {

    private static final long serialVersionUID = -327289112266461064L;

    public FriendRecordEditRequest(Context context) {
        super(context, 1);
    }
    
    public final static String FRIEND_IMID = "friend_imid";
    public final static String TYPE = "type";

    @Override
    protected String onGetUrl() {
        // user_token is read by its literal key because this class declares no constant for it;
        // for example, token t, imid 5 and type 1 give the query
        // user_token=t&friend_imid=5&type=1.
        return String.format("http://server.example/api/user/friend-record?user_token=%s&friend_imid=%s&type=%s"
                , getParams().get("user_token")
                , getParams().get(FRIEND_IMID)
                , getParams().get(TYPE)
        );
    }
}
