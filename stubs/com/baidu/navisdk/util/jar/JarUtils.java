// Stand-in for the navigation SDK's resource loader (served by no registry): the SDK's resources
// are the app's (aapt builds com.baidu.navisdk.R from src/main/res), so it hands on to the app's
// Resources and LayoutInflater.
package com.baidu.navisdk.util.jar;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.navisdk.framework.FrameworkContext;

public class JarUtils {
    public static Resources getResources() {
        return FrameworkContext.getInstance().getContext().getResources();
    }

    public static View inflate(Context context, int layoutId, ViewGroup root) {
        return LayoutInflater.from(context).inflate(layoutId, root);
    }

    /** Applies the theme's values to the dialog's own context theme. */
    public static void setDialogThemeField(Dialog dialog, Resources.Theme theme) {
        dialog.getContext().getTheme().setTo(theme);
    }
}
