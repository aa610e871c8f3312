// Stand-in for the navigation SDK's storage utility (served by no registry): the SDK's storage
// root and whether it has room (0) for so many bytes or not (1).
package com.baidu.navisdk.util.common;

import java.io.File;

public class StorageUtils {
    public static String getStorageRoot() {
        return GlInfoUtil.getInstance().getRootPath();
    }

    public static int checkSpace(int bytes, boolean external) {
        return new File(getStorageRoot()).getUsableSpace() >= bytes ? 0 : 1;
    }
}
