// Stand-in for the Umeng update SDK (com.umeng.update), which no registry serves. An update check
// asks no server: it compares the app's own version (from the PackageManager) with the latest
// version that Java system properties give. "umeng.update.latestVersionCode" is compared with the
// versionCode; without it "umeng.update.latestVersionName" is compared with the versionName, part
// by part as numbers. Neither set: no update. The listener hears status 0 (an update), 1 (none)
// or 2 (only Wi-Fi allowed and not on Wi-Fi), on the main thread.
package com.umeng.update;

import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

public class UmengUpdateAgent {

    public static final String LATEST_VERSION_CODE = "umeng.update.latestVersionCode";
    public static final String LATEST_VERSION_NAME = "umeng.update.latestVersionName";

    private static final int STATUS_UPDATE = 0;
    private static final int STATUS_NO_UPDATE = 1;
    private static final int STATUS_NOT_ON_WIFI = 2;

    private static boolean updateOnlyWifi = true;
    private static boolean autoPopup = true;
    private static UmengUpdateListener listener;

    public static synchronized void setDefault() {
        updateOnlyWifi = true;
        autoPopup = true;
        listener = null;
    }

    /** No server is asked, so the key is not needed. */
    public static void setAppkey(String appkey) {
    }

    public static synchronized void setUpdateOnlyWifi(boolean onlyWifi) {
        updateOnlyWifi = onlyWifi;
    }

    public static synchronized void setUpdateAutoPopup(boolean popup) {
        autoPopup = popup;
    }

    public static synchronized void setUpdateListener(UmengUpdateListener updateListener) {
        listener = updateListener;
    }

    public static synchronized void update(final Context context) {
        final UmengUpdateListener target = listener;
        final boolean popup = autoPopup;
        final UpdateResponse response;
        final int status;
        if (updateOnlyWifi && !onWifi(context)) {
            response = null;
            status = STATUS_NOT_ON_WIFI;
        } else {
            response = newerVersion(context);
            status = response != null ? STATUS_UPDATE : STATUS_NO_UPDATE;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (target != null) {
                    target.onUpdateReturned(status, response);
                }
                if (status == STATUS_UPDATE && popup) {
                    showUpdateDialog(context, response);
                }
            }
        });
    }

    /** Tells the user about the newer version; there is nothing to download from here. */
    public static void showUpdateDialog(Context context, UpdateResponse response) {
        new AlertDialog.Builder(context)
                .setTitle("发现新版本")
                .setMessage("最新版本：" + response.versionName)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }

    private static UpdateResponse newerVersion(Context context) {
        String latestCode = System.getProperty(LATEST_VERSION_CODE);
        String latestName = System.getProperty(LATEST_VERSION_NAME);
        PackageInfo own;
        try {
            own = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
        if (latestCode != null) {
            int code = Integer.parseInt(latestCode.trim());
            return code > own.versionCode
                    ? new UpdateResponse(latestName != null ? latestName : String.valueOf(code)) : null;
        }
        if (latestName != null && compareVersionNames(latestName, own.versionName) > 0) {
            return new UpdateResponse(latestName);
        }
        return null;
    }

    private static int compareVersionNames(String a, String b) {
        String[] left = a.trim().split("\\.");
        String[] right = b == null ? new String[0] : b.trim().split("\\.");
        for (int i = 0; i < Math.max(left.length, right.length); i++) {
            int l = i < left.length ? number(left[i]) : 0;
            int r = i < right.length ? number(right[i]) : 0;
            if (l != r) {
                return l < r ? -1 : 1;
            }
        }
        return 0;
    }

    private static int number(String part) {
        String digits = part.replaceAll("\\D.*", "");
        return digits.isEmpty() ? 0 : Integer.parseInt(digits);
    }

    private static boolean onWifi(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = manager != null ? manager.getActiveNetworkInfo() : null;
        return network != null && network.isConnected() && network.getType() == ConnectivityManager.TYPE_WIFI;
    }
}
