// Stand-in for the navigation SDK's distance wording of light navigation (served by no registry):
// metres under a kilometre, else kilometres with one decimal.
package com.baidu.navisdk.module.lightnav.utils;

import java.util.Locale;

public class LightNaviDistanceUtils {
    public static String formatDistance(int metres) {
        if (metres < 1000) {
            return metres + "米";
        }
        return String.format(Locale.US, "%.1f公里", metres / 1000f);
    }
}
