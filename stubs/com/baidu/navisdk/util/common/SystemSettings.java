// Stand-in for the navigation SDK's system settings utility (served by no registry): the screen
// brightness (0 to 255) and its mode (1 automatic) in Android's Settings.System.
package com.baidu.navisdk.util.common;

import android.content.Context;
import android.provider.Settings;

public class SystemSettings {
    public static int getScreenBrightness(Context context) {
        return Settings.System.getInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 128);
    }

    public static int getScreenBrightnessMode(Context context) {
        return Settings.System.getInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, 0);
    }

    public static void setScreenBrightness(Context context, int brightness) {
        Settings.System.putInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, brightness);
    }

    public static void setScreenBrightnessMode(Context context, int mode) {
        Settings.System.putInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, mode);
    }
}
