// Stand-in for the navigation SDK's permission check (a device piece, served by no registry): asks
// Android whether the permission is granted.
package com.baidu.navisdk.util.common;

import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

public class PermissionUtil {
    public static boolean hasPermission(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }
}
