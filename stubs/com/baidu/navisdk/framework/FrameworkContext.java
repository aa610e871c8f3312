// Stand-in for the navigation SDK's host context (the host program is not here, served by no
// registry): the application and the top activity, through utilcode.
package com.baidu.navisdk.framework;

import android.app.Activity;
import android.content.Context;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.Utils;

public class FrameworkContext {
    private static final FrameworkContext INSTANCE = new FrameworkContext();

    public static FrameworkContext getInstance() {
        return INSTANCE;
    }

    public Context getContext() {
        try {
            return (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException e) {
            return Utils.getApp();
        }
    }

    public Activity getActivity() {
        return ActivityUtils.getTopActivity();
    }

    public Activity getCurrentActivity() {
        return ActivityUtils.getTopActivity();
    }
}
