// Stand-in for the navigation SDK's style-aware resource lookup (served by no registry): the
// resources have one (day) style here, so both forms hand on to the app's resources.
package com.baidu.navisdk.ui.util;

import android.graphics.drawable.Drawable;

import com.baidu.navisdk.util.jar.JarUtils;

public class DrawableUtil {
    public static boolean isDayStyle() {
        return true;
    }

    public static Drawable getDrawable(int id) {
        return JarUtils.getResources().getDrawable(id);
    }

    /** The day-style variant. */
    public static Drawable getDrawable(int id, boolean day) {
        return getDrawable(id);
    }

    public static int getColor(int id) {
        return JarUtils.getResources().getColor(id);
    }

    public static int getColor(int id, boolean day) {
        return getColor(id);
    }

    public static String getString(int id) {
        return JarUtils.getResources().getString(id);
    }
}
