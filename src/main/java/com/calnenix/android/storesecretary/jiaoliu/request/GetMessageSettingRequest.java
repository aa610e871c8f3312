/*
 * Fetches message settings as a MsgSettingResponse, with user_token and imid formatted into the
 * query string in that order.
 */
package com.calnenix.android.storesecretary.jiaoliu.request;

import android.content.Context;

import com.calnenix.android.storesecretary.base.BaseRequest;

import java.io.Serializable;

public class GetMessageSettingRequest extends BaseRequest<MsgSettingResponse> implements Serializable {

    public GetMessageSettingRequest(Context context) {
        super(context);
    }

    public final static String USER_TOKEN = "user_token" ;

    public final static String IMID = "imid" ;

    @Override
    protected String onGetUrl() {
        // Values are inserted as given, and a null value would show up as the text null in the
        // URL.
        return String.format("http://server.example/api/message/info?user_token=%s&imid=%s"
                , getParams().get(USER_TOKEN)
                , getParams().get(IMID)
        );
    }
    
}
