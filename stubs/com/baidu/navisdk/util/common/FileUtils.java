// Stand-in for the navigation SDK's file utility (served by no registry): deletes through
// java.io.File.
package com.baidu.navisdk.util.common;

import java.io.File;
import java.io.IOException;

public class FileUtils {
    public static void delete(String path) throws IOException {
        if (!new File(path).delete()) {
            throw new IOException("cannot delete " + path);
        }
    }

    /** Deletes a file, or a folder with everything in it. */
    public static void deleteAll(String path) {
        File file = new File(path);
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteAll(child.getPath());
            }
        }
        file.delete();
    }

    public static void deleteDir(String path) throws IOException {
        deleteAll(path);
        if (new File(path).exists()) {
            throw new IOException("cannot delete " + path);
        }
    }
}
