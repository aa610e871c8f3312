// Stand-in for the navigation SDK's long link to the location-share server (the server is not
// here, served by no registry): it keeps the receivers registered; no push arrives.
package com.baidu.navisdk.module.locationshare.network;

import com.baidu.mapframework.api2.ComLongLinkDataCallback;

import java.util.ArrayList;
import java.util.List;

public class LongLinkManager {
    private static final LongLinkManager INSTANCE = new LongLinkManager();
    private final List<ComLongLinkDataCallback> callbacks = new ArrayList<>();

    public static LongLinkManager getInstance() {
        return INSTANCE;
    }

    public void registerCallback(ComLongLinkDataCallback callback) {
        callbacks.add(callback);
    }

    public void unregisterCallback(ComLongLinkDataCallback callback) {
        callbacks.remove(callback);
    }
}
