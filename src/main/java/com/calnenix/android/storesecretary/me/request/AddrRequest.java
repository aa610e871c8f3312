/*
 * Fetches every saved address of a user into a list of AddrData; it uses the one-argument
 * BaseRequest constructor, unlike the other requests here, which pass 0 or 1.
 */
package com.calnenix.android.storesecretary.me.request;

import android.content.Context;

import com.calnenix.android.storesecretary.base.BaseRequest;
import com.calnenix.android.storesecretary.me.model.AddrData;

import java.util.List;

//获取全部地址
public class AddrRequest extends BaseRequest<List<AddrData>> {

    public static final String USER_TOKEN = "user_token";

    public AddrRequest(Context context) {
        super(context);
    }

    @Override
    protected String onGetUrl() {
        // The token goes in unencoded; when absent the query reads user_token=null.
        return String.format("http://scms.shicaimishu.com/api/user/address/list?user_token=%s", getParams().get(USER_TOKEN));
    }

}
