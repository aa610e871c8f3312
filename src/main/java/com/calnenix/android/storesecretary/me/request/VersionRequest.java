/*
 * Requests the app update information from a fixed address and types the reply as
 * VersionDataReponse. USER_TOKEN names a parameter that is not part of the address.
 */
package com.calnenix.android.storesecretary.me.request;

import android.content.Context;

import com.calnenix.android.storesecretary.base.BaseRequest;

import java.io.Serializable;

public class VersionRequest extends BaseRequest<VersionDataReponse> implements Serializable {
    public static final String USER_TOKEN= "user_token";

    public VersionRequest(Context context) {
        super(context, 0);
    }

    @Override protected String onGetUrl() {

        return String.format("http://app-server.example/api/app/update");
    }
}
