package com.calnenix.android.storesecretary.util;

import android.content.Context;

/**
 * 屏幕尺寸
 */
public class ScreenTools {

    private ScreenTools() {
    }

    /** 屏幕高度，像素 */
    public static int getScreenHeight(Context context) {
        // The height in the current orientation, so it changes when the screen rotates.
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
