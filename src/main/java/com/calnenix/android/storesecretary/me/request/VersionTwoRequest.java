/*
 * Requests the same update address as VersionRequest, with the same reply type. PID names a
 * parameter that the address does not include.
 */
package com.calnenix.android.storesecretary.me.request;

import android.content.Context;

import com.calnenix.android.storesecretary.base.BaseRequest;

public class VersionTwoRequest extends BaseRequest<VersionDataReponse> {
    public static final String PID = "pid";

    public VersionTwoRequest(Context context) {
        super(context, 0);
    }

    @Override protected String onGetUrl() {
        return String.format(
                "http://app-server.example/api/app/update");
    }
}
