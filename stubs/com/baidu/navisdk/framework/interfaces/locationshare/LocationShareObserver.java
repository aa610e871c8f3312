// Stand-in for the navigation SDK's host interface that follows the location-share state (served
// by no registry).
package com.baidu.navisdk.framework.interfaces.locationshare;

public interface LocationShareObserver {
    boolean isEnabled();

    void onStateChanged(String oldState, String newState);
}
