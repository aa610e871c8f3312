// Stand-in for the navigation SDK's log utility (com.baidu.navisdk, served by no registry): hands
// on to android.util.Log.
package com.baidu.navisdk.util.common;

import android.util.Log;

public class LogUtil {
    public static boolean OUT_LOGGABLE = true;

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void out(String tag, String msg) {
        if (OUT_LOGGABLE) {
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void printException(String tag, Exception e) {
        Log.e(tag, String.valueOf(e), e);
    }
}
