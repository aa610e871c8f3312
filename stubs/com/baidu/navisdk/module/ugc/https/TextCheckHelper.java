// Stand-in for the navigation SDK's text check of a report's words (its server is not here, served
// by no registry): no server flags anything, so each text comes back unflagged on the main thread.
package com.baidu.navisdk.module.ugc.https;

import android.os.Handler;
import android.os.Looper;

public class TextCheckHelper {
    public static void checkText(final String text, final TextCheckRequest.Callback callback, int abFlag) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onResult(text, false);
            }
        });
    }
}
