// Stand-in for the navigation SDK's network utility (served by no registry): asks Android's
// ConnectivityManager about the active network.
package com.baidu.navisdk.util.common;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtils {
    private static NetworkInfo active(Context context) {
        if (context == null) {
            return null;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = active(context);
        return info != null && info.isAvailable() && info.isConnected();
    }

    public static boolean isNetworkConnected(Context context) {
        NetworkInfo info = active(context);
        return info != null && info.isConnected();
    }

    /** Whether the active network is of the given ConnectivityManager type. */
    public static boolean isNetworkType(Context context, int type) {
        NetworkInfo info = active(context);
        return info != null && info.getType() == type;
    }

    public static boolean isConnectedType(Context context, int type) {
        return isNetworkType(context, type) && isNetworkConnected(context);
    }
}
