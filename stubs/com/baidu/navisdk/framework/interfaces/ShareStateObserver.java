// Stand-in for the navigation SDK's marker of host interfaces that follow the share state (served
// by no registry); the location-share observer declares the calls.
package com.baidu.navisdk.framework.interfaces;

public interface ShareStateObserver {
}
