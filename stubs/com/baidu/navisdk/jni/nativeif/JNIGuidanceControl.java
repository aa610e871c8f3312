// Stand-in for the navigation SDK's native guidance control (JNI, served by no registry): no
// guidance engine runs, so the route-choice mode goes nowhere.
package com.baidu.navisdk.jni.nativeif;

public class JNIGuidanceControl {
    private static final JNIGuidanceControl INSTANCE = new JNIGuidanceControl();

    public static JNIGuidanceControl getInstance() {
        return INSTANCE;
    }

    public void setShowRouteChoose(int mode, int strategy, int routeGuide) {
    }
}
