// Stand-in for the Umeng share SDK (com.umeng.socialize), which no registry serves: its log,
// written to Android's log.
package com.umeng.socialize.utils;

public class Log {

    public static void e(String tag, String message) {
        android.util.Log.e(tag, message);
    }
}
