// Stand-in for the navigation SDK's storage-path holder (served by no registry): the SDK's folders
// under the app's external files folder (or its files folder).
package com.baidu.navisdk.util.common;

import android.content.Context;

import com.baidu.navisdk.framework.FrameworkContext;

import java.io.File;

public class GlInfoUtil {
    private static final GlInfoUtil INSTANCE = new GlInfoUtil();

    public static GlInfoUtil getInstance() {
        return INSTANCE;
    }

    public String getAppFolderName() {
        return "BaiduNavi";
    }

    public String getRootPath() {
        Context context = FrameworkContext.getInstance().getContext();
        File dir = context.getExternalFilesDir(null);
        return (dir != null ? dir : context.getFilesDir()).getAbsolutePath();
    }

    public String getStoragePath() {
        return mkdirs(getRootPath() + File.separator + getAppFolderName());
    }

    public String getTempDir() {
        return mkdirs(getStoragePath() + File.separator + "temp");
    }

    private static String mkdirs(String path) {
        new File(path).mkdirs();
        return path;
    }
}
