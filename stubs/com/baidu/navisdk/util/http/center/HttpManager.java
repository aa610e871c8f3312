// Stand-in for the navigation SDK's HTTP centre (its servers are not here, served by no
// registry): every request reports failure to its callback on the main thread.
package com.baidu.navisdk.util.http.center;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

public class HttpManager {
    private static final HttpManager INSTANCE = new HttpManager();
    private final Handler main = new Handler(Looper.getMainLooper());

    public static HttpManager getInstance() {
        return INSTANCE;
    }

    public void get(String url, HashMap<String, String> params, EmptyHttpCallback callback, HttpRequestConfig config) {
        fail(url, callback);
    }

    public void post(String url, HashMap<String, String> params, EmptyHttpCallback callback, HttpRequestConfig config) {
        fail(url, callback);
    }

    private void fail(final String url, final EmptyHttpCallback callback) {
        main.post(new Runnable() {
            @Override
            public void run() {
                callback.onFailure(-1, "no server for " + url, null);
            }
        });
    }
}
