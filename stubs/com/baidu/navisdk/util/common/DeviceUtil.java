// Stand-in for the navigation SDK's device utility (served by no registry): Android's id and
// version of this device.
package com.baidu.navisdk.util.common;

import android.os.Build;
import android.provider.Settings;

import com.baidu.navisdk.framework.FrameworkContext;

public class DeviceUtil {
    public static String getCuid() {
        return Settings.Secure.getString(FrameworkContext.getInstance().getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }
}
