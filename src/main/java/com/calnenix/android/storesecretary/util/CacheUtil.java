/*
 * Empties the app's internal and external cache directories by walking them depth-first.
 */
package com.calnenix.android.storesecretary.util;

import android.content.Context;

import java.io.File;

/**
 * 应用缓存
 */
public class CacheUtil {

    private CacheUtil() {
    }

    /** 清空内部与外部缓存目录中的文件（目录本身保留） */
    public static void clearAllCache(Context context) {
        deleteChildren(context.getCacheDir());
        // The external cache is null when shared storage is unavailable, and deleteChildren skips
        // that case.
        deleteChildren(context.getExternalCacheDir());
    }

    private static void deleteChildren(File dir) {
        File[] files = dir == null ? null : dir.listFiles();
        if (files == null) {
            return;
        }
        for (File f : files) {
            if (f.isDirectory()) {
                // Emptied first, because File.delete fails on a non-empty directory.
                deleteChildren(f);
            }
            f.delete();
        }
    }
}
