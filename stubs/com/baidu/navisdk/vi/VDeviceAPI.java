// Stand-in for the navigation engine's device API (native, served by no registry): Android's
// build values.
package com.baidu.navisdk.vi;

import android.os.Build;

public class VDeviceAPI {
    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getPhoneType() {
        return Build.MODEL;
    }
}
