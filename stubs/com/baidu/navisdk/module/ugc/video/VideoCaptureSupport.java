// Stand-in for the navigation SDK's check of video recording (a device, served by no registry):
// supported where the device has a camera.
package com.baidu.navisdk.module.ugc.video;

import android.content.pm.PackageManager;

import com.baidu.navisdk.framework.FrameworkContext;

public class VideoCaptureSupport {
    public static boolean isSupported() {
        return FrameworkContext.getInstance().getContext().getPackageManager()
                .hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY);
    }
}
