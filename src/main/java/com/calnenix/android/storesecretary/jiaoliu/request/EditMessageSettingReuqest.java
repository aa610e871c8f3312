/*
 * Request for editing message settings, sent to a fixed URL with no query string; user_token and
 * type are declared as parameter names but are not formatted into the URL.
 */
package com.calnenix.android.storesecretary.jiaoliu.request;

import android.content.Context;

import com.calnenix.android.storesecretary.base.BaseRequest;

import java.io.Serializable;

public class EditMessageSettingReuqest extends BaseRequest<Object> implements Serializable {

    private static final long serialVersionUID = 8558578405019222801L;

    public EditMessageSettingReuqest(Context context) {
        super(context, 1);
    }
    
    public final static String USER_TOKEN = "user_token" ;

    public final static String TYPE = "type" ;
    
    @Override
    protected String onGetUrl() {
        return String.format("http://server.example/api/message/edit");
    }
}
