/*
 * Wraps a bitmap in an anti-aliased drawable with rounded corners, using the SDK's resources.
 */
package com.baidu.navisdk.ui.navivoice.utils;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;

import com.baidu.navisdk.util.jar.JarUtils;

public class RoundedBitmapUtils {

    public static Drawable toRoundedDrawable(Bitmap bitmap, int radius){
        // A null bitmap gives a null drawable, so callers must handle null.
        if (bitmap == null){
            return null;
        }
        // Resources come from JarUtils.getResources; no caller Context is needed.
        RoundedBitmapDrawable roundedBitmapDrawable = RoundedBitmapDrawableFactory.create(JarUtils.getResources(), bitmap);
        // RoundedBitmapDrawable takes the corner radius in pixels.
        roundedBitmapDrawable.setCornerRadius(radius);
        roundedBitmapDrawable.setAntiAlias(true);
        return roundedBitmapDrawable;
    }
}
