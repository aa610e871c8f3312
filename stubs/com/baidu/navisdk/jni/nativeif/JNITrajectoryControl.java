// Stand-in for the navigation SDK's request signer (native, served by no registry): signs the
// parameters with their MD5.
package com.baidu.navisdk.jni.nativeif;

import com.baidu.navisdk.util.common.Md5Util;

public class JNITrajectoryControl {
    public static final JNITrajectoryControl sInstance = new JNITrajectoryControl();

    public String getUrlParamsSign(String params) {
        return Md5Util.md5(params);
    }
}
