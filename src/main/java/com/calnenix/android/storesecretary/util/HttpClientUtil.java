package com.calnenix.android.storesecretary.util;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

/**
 * 一个共用的异步 HTTP 客户端：post 把参数（可含文件，按 multipart 发送）发到 url，结果交给 handler
 */
public class HttpClientUtil {

    /**
     * One client for the whole app, so the timeout below applies to every post.
     */
    private static final AsyncHttpClient client = new AsyncHttpClient();

    static {
        // 30 seconds, in milliseconds.
        client.setTimeout(30 * 1000);
    }

    public static void post(String url, RequestParams params, AsyncHttpResponseHandler handler) {
        client.post(url, params, handler);
    }
}
