// Stand-in for the navigation SDK's location-share group server client (the server is not here,
// served by no registry): requests go to the SDK's HTTP centre, which reports failure; no invite
// message is sent.
package com.baidu.navisdk.module.locationshare.network;

import com.baidu.navisdk.util.http.center.EmptyHttpCallback;
import com.baidu.navisdk.util.http.center.HttpManager;

import java.util.HashMap;

public class LocationShareHttpClient {
    private static final LocationShareHttpClient INSTANCE = new LocationShareHttpClient();

    public static LocationShareHttpClient getInstance() {
        return INSTANCE;
    }

    public void postLocShareRequest(String path, HashMap<String, String> params, EmptyHttpCallback callback) {
        HttpManager.getInstance().post(path, params, callback, null);
    }

    public void sendInviteMessage(String groupCode, String message) {
    }
}
