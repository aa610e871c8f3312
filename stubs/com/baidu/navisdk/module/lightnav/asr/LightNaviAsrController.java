// Stand-in for the navigation SDK's speech replies of light navigation (the recogniser and speech
// are device pieces, served by no registry): no speech session runs to answer in.
package com.baidu.navisdk.module.lightnav.asr;

public class LightNaviAsrController {
    private static final LightNaviAsrController INSTANCE = new LightNaviAsrController();

    public static LightNaviAsrController getInstance() {
        return INSTANCE;
    }

    public void handleAction(LightNaviAsrAction action) {
    }

    public enum LightNaviAsrAction {
        ADD_VIA, ETA_QUERY
    }
}
