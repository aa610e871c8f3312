/*
 * Looks up IM user info as a list of ImUserInfo, sending the imid parameter as the imids query
 * value together with user_token.
 */
package com.calnenix.android.storesecretary.jiaoliu.request;

import android.content.Context;

import com.calnenix.android.storesecretary.base.BaseRequest;

import java.io.Serializable;
import java.util.List;

public class QueryUserInfoRequest extends BaseRequest<List<ImUserInfo>> implements Serializable {

    public QueryUserInfoRequest(Context context) {
        super(context);
    }

    public static final String IMID = "imid";


    @Override
    protected String onGetUrl() {
        return String.format("http://server.example/api/user/im-user-info?imids=%s&user_token=%s",
                getParams().get(IMID),
                getParams().get("user_token")
        );
    }
}
