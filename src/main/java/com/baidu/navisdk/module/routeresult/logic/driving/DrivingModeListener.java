/*
 * Callback that receives driving-mode state changes through a flag named close.
 */
package com.baidu.navisdk.module.routeresult.logic.driving;

public interface DrivingModeListener {
    void onStateChanged(boolean close);
}
