package com.calnenix.android.storesecretary.util;

import com.calnenix.android.storesecretary.MyApplication;

import java.io.File;

/**
 * Where compressed pictures are written before upload: a folder in the app's cache, made when
 * first asked for.
 */
public class PathUtils {

    private PathUtils() {
    }

    public static String getPath() {
        // Under getCacheDir, so the system may delete these files when storage runs low.
        File dir = new File(MyApplication.getInstance().getCacheDir(), "compress");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }
}
