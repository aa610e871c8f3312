// Stand-in for the navigation SDK's screen utility (a device piece, served by no registry): the
// display's metrics from Android, the status bar from utilcode.
package com.baidu.navisdk.util.common;

import android.app.Activity;
import android.content.res.Resources;
import android.util.DisplayMetrics;

import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.ScreenUtils;

public class ScreenUtil {
    private static final ScreenUtil INSTANCE = new ScreenUtil();

    public static ScreenUtil getInstance() {
        return INSTANCE;
    }

    private DisplayMetrics metrics() {
        return Resources.getSystem().getDisplayMetrics();
    }

    public int dip2px(int dip) {
        return (int) (dip * metrics().density + 0.5f);
    }

    public int px2dip(int px) {
        return (int) (px / metrics().density + 0.5f);
    }

    /** Height the app may use (without the navigation bar). */
    public int getHeightPixels() {
        return metrics().heightPixels;
    }

    /** Height of the whole screen. */
    public int getAbsoluteHeight() {
        return ScreenUtils.getScreenHeight();
    }

    public int getAbsoluteWidth() {
        return ScreenUtils.getScreenWidth();
    }

    public int getStatusBarHeight(Activity activity) {
        return BarUtils.getStatusBarHeight();
    }

    /** A navigation bar takes what the app may use from the whole screen. */
    public boolean isNavibarShown() {
        return getAbsoluteHeight() > getHeightPixels();
    }
}
