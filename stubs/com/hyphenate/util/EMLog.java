// Stand-in for the Hyphenate IM SDK (com.hyphenate), which no registry serves: its log, written to
// Android's log.
package com.hyphenate.util;

import android.util.Log;

public class EMLog {

    public static void d(String tag, String message) {
        Log.d(tag, message);
    }

    public static void e(String tag, String message) {
        Log.e(tag, message);
    }
}
