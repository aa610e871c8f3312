// Stand-in for the navigation SDK's order state (served by no registry): the order it belongs to
// and the time spent in it. Travelled distance and route plans come from the guidance and plan
// engines, which are not here (idle: 0 m, no plan).
package com.baidu.navisdk.adapter.sl.orderstate;

import android.os.SystemClock;

import com.baidu.navisdk.adapter.sl.BNOrderInfo;

public class BNBaseOrderState {
    private BNOrderInfo latestOrderInfo;
    private long enterTime;
    private long exitTime;

    public void enter() {
        enterTime = SystemClock.elapsedRealtime();
        exitTime = 0;
    }

    public void exit() {
        if (enterTime != 0 && exitTime == 0) {
            exitTime = SystemClock.elapsedRealtime();
        }
    }

    /** Seconds from entering this state to leaving it (or now). */
    public long getAlreadyTravelTime() {
        if (enterTime == 0) {
            return 0;
        }
        return ((exitTime != 0 ? exitTime : SystemClock.elapsedRealtime()) - enterTime) / 1000;
    }

    public long getAlreadyTravelDistance() {
        return 0;
    }

    public BNOrderInfo getLatestOrderInfo() {
        return latestOrderInfo;
    }

    public void setLatestOrderInfo(BNOrderInfo info) {
        latestOrderInfo = info;
    }

    public boolean isRoutePlanOK() {
        return false;
    }

    public boolean tryagain() {
        return false;
    }
}
