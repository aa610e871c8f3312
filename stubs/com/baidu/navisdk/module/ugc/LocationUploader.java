// Stand-in for the navigation SDK's report session of the road-event menu (served by no
// registry): while a menu has it started, the reports made there are uploaded; the menu and the
// report's result callback hear how the upload went.
package com.baidu.navisdk.module.ugc;

import com.baidu.navisdk.module.ugc.https.UgcReportRequest;

import org.json.JSONObject;

public class LocationUploader {
    private static LocationUploader current;
    private final Callback callback;

    public LocationUploader(Callback callback) {
        this.callback = callback;
    }

    public void start(int menuType) {
        current = this;
    }

    public void stop() {
        if (current == this) {
            current = null;
        }
    }

    /**
     * Uploads a report of the given type from the started menu; its result goes to the menu and to
     * the result callback. False when no menu is started.
     */
    public static boolean upload(int type, String content, final UgcReportRequest.ResultCallback result) {
        final LocationUploader session = current;
        if (session == null) {
            return false;
        }
        UgcReportRequest.upload(type, content, new UgcReportRequest.ResultCallback() {
            @Override
            public void onReportResult(JSONObject json) {
                session.callback.onUploadResult(true);
                result.onReportResult(json);
            }

            @Override
            public void onReportError(String msg) {
                session.callback.onUploadResult(false);
                result.onReportError(msg);
            }
        });
        return true;
    }

    public interface Callback {
        void onUploadResult(boolean success);
    }
}
