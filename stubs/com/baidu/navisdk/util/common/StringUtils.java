// Stand-in for the navigation SDK's string utility (served by no registry): emptiness checks and
// distances as text ("800米", "1.5公里").
package com.baidu.navisdk.util.common;

import android.text.TextUtils;

import java.util.Locale;

public class StringUtils {
    public enum Language { ZH, EN }

    public static boolean isEmpty(String s) {
        return TextUtils.isEmpty(s);
    }

    /** Appends the distance in metres to out: whole metres below 1 km, else km with one decimal. */
    public static void formatDistance(int meters, Language language, StringBuffer out) {
        boolean zh = language == Language.ZH;
        if (meters < 1000) {
            out.append(meters).append(zh ? "米" : "m");
        } else {
            out.append(String.format(Locale.US, "%.1f", meters / 1000.0)).append(zh ? "公里" : "km");
        }
    }
}
