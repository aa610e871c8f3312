// Stand-in for the navigation SDK's permission request (a device piece, served by no registry):
// the top activity asks Android; the request of one permission is the camera's, as its one caller
// (the report's picture dialog) asks.
package com.baidu.navisdk.util.common;

import android.Manifest;
import android.app.Activity;
import android.support.v4.app.ActivityCompat;

import com.baidu.navisdk.framework.FrameworkContext;

public class PermissionRequester {
    private static final PermissionRequester INSTANCE = new PermissionRequester();

    public static PermissionRequester getInstance() {
        return INSTANCE;
    }

    public void requestPermission(int requestCode, Callback callback) {
        requestPermissions(requestCode, new String[] {Manifest.permission.CAMERA}, callback);
    }

    public void requestPermissions(int requestCode, String[] permissions, Callback callback) {
        Activity activity = FrameworkContext.getInstance().getCurrentActivity();
        if (activity != null) {
            ActivityCompat.requestPermissions(activity, permissions, requestCode);
        }
    }

    /** The answer comes to the activity's onRequestPermissionsResult. */
    public static class Callback {
    }
}
