package com.baidu.navisdk.module.locationshare.impl;

import com.baidu.navisdk.framework.interfaces.ShareStateObserver;
import com.baidu.navisdk.framework.interfaces.locationshare.LocationShareObserver;

/**
 * Only passes state changes on to uiController; with no controller set, a change is dropped. The
 * pending and initialized fields are not read here.
 */
public class ShareStateRelay implements ShareStateObserver, LocationShareObserver {

    private boolean pending = false;
    private boolean enabled;
    private boolean initialized = false;
    private ShareUiController uiController;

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
