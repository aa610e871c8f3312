/*
 * Observer interface adding one query, isEnabled, for the light navigation switch.
 */
package com.baidu.navisdk.framework.interfaces;

public interface LightNavSwitch extends ShareStateObserver {

    boolean isEnabled();
}
