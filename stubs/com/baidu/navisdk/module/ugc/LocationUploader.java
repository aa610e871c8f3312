// Stand-in for the navigation SDK's report session of the road-event menu (served by no
// registry): while a menu has it started, the reports made there are uploaded and the menu hears
// how the upload went.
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

    /** Uploads a report of the given type from the started menu; false when no menu is started. */
    public static boolean upload(int type, String content) {
        final LocationUploader session = current;
        if (session == null) {
            return false;
        }
        UgcReportRequest.upload(type, content, new UgcReportRequest.ResultCallback() {
            @Override
            public void onReportResult(JSONObject result) {
                session.callback.onUploadResult(true);
            }

            @Override
            public void onReportError(String msg) {
                session.callback.onUploadResult(false);
            }
        });
        return true;
    }

    public interface Callback {
        void onUploadResult(boolean success);
    }
}
