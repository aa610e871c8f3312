// Stand-in for the navigation engine's native interface (the engine is not here, served by no
// registry): it holds no configuration, so a config read leaves the bundle empty.
package com.baidu.navisdk.jni.nativeif;

import android.os.Bundle;

public class JNINaviManager {
    public static JNINaviManager sInstance = new JNINaviManager();

    public boolean getConfigParamFromEngine(int type, Bundle bundle) {
        return false;
    }
}
