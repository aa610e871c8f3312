/*
 * Process-wide holder of two ASR business handlers, one for full navigation and one for light
 * navigation. getInstance creates the single instance under a class lock, with a null check before
 * and inside the lock. Each handler is built on its first request and the same object is returned
 * after that.
 */
package com.baidu.navisdk.ui.routeguide.asr.xdvoice.busi;

import com.baidu.navisdk.asr.AsrManager;
import com.baidu.navisdk.module.lightnav.asr.LightNaviAsrHelper;
import com.baidu.navisdk.module.lightnav.asr.busi.LightNaviAsrBusinessHandler;

public class AsrBusinessFactory {

    private static AsrBusinessFactory instance;

    private AsrBusinessHandler navHandler = null;
    private AsrBusinessHandler lightNavHandler = null;

    /**
     * Private, so getInstance is the only way to obtain the factory.
     */
    private AsrBusinessFactory() {}

    public static AsrBusinessFactory getInstance() {
        if (instance == null) {
            synchronized (AsrBusinessFactory.class) {
                if (instance == null) {
                    instance = new AsrBusinessFactory();
                }
            }
        }
        return instance;
    }

    public AsrBusinessHandler getNavHandler() {
        if (navHandler == null) {
            // The full-navigation handler wraps the AsrManager singleton, while the
            // light-navigation handler below wraps the LightNaviAsrHelper singleton.
            navHandler = new NaviAsrBusinessHandler(AsrManager.getInstance());
        }
        return navHandler;
    }

    public AsrBusinessHandler getLightNavHandler() {
        if (lightNavHandler == null) {
            lightNavHandler = new LightNaviAsrBusinessHandler(LightNaviAsrHelper.getInstance());
        }
        return lightNavHandler;
    }

}
