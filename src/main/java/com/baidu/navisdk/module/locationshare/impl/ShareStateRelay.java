package com.baidu.navisdk.module.locationshare.impl;

import com.baidu.navisdk.framework.interfaces.ShareStateObserver;
import com.baidu.navisdk.framework.interfaces.locationshare.LocationShareObserver;

/**
 * Only passes state changes on to the uiController it is made with; with a null controller, a
 * change is dropped. The pending and initialized fields are not read here.
 */
public class ShareStateRelay implements ShareStateObserver, LocationShareObserver {

    private boolean pending = false;
    private boolean enabled;
    private boolean initialized = false;
    private ShareUiController uiController;

    public ShareStateRelay(ShareUiController uiController) {
        this.uiController = uiController;
    }

    @Override
    public void onStateChanged(String oldState, String newState) {
        if (uiController != null) {
            uiController.setState(oldState, newState);
        }
    }

    @Override
    public boolean isEnabled() {
        return enabled;
    }
}
