/*
 * Hands out one AsrBusinessProvider per navigation mode. Each provider is created on its first
 * request and reused afterwards, and the registry itself is a lazily created single instance.
 */
package com.baidu.navisdk.ui.routeguide.asr.xdvoice.busi;

import com.baidu.navisdk.module.lightnav.asr.busi.LightNaviAsrBusinessProvider;
import com.baidu.navisdk.ui.routeguide.asr.xdvoice.busi.i.AsrBusinessProvider;

public class AsrBusinessRegistry {

    private static AsrBusinessRegistry instance;

    private AsrBusinessProvider lightNavHandler = null;
    private AsrBusinessProvider defaultHandler = null;

    public static AsrBusinessRegistry getInstance() {
        if (instance == null) {
            // Created on the first call through a plain null check and then reused.
            instance = new AsrBusinessRegistry();
        }
        return instance;
    }

    public AsrBusinessProvider getLightNavHandler() {
        if (lightNavHandler == null) {
            lightNavHandler = new LightNaviAsrBusinessProvider();
        }
        return lightNavHandler;
    }

    public AsrBusinessProvider getDefaultHandler() {
        if (defaultHandler == null) {
            // The default provider is the full-navigation one, and the light-navigation provider
            // is kept separately above.
            defaultHandler = new NaviAsrBusinessProvider();
        }
        return defaultHandler;
    }
}
