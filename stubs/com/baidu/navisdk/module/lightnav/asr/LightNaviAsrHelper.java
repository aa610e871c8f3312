// Stand-in for the navigation SDK's light-navigation speech helper (a device piece, served by no
// registry): keeps the switch; no recogniser runs.
package com.baidu.navisdk.module.lightnav.asr;

public class LightNaviAsrHelper {
    private static final LightNaviAsrHelper INSTANCE = new LightNaviAsrHelper();
    private boolean enabled;

    public static LightNaviAsrHelper getInstance() {
        return INSTANCE;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
