// Stand-in for the navigation SDK's road-event report upload (its server is not here, served by no
// registry): every upload reports an error, with no server message, on the main thread.
package com.baidu.navisdk.module.ugc.https;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

public class UgcReportRequest {
    public static void upload(int type, String content, final ResultCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onReportError(null);
            }
        });
    }

    public interface ResultCallback {
        void onReportResult(JSONObject result);

        void onReportError(String msg);
    }
}
