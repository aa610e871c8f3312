// The navigation SDK's listener of motion detection (missing from the first commit; written from
// DetectorHub, which implements it and hands it to the detectors).
package com.baidu.navisdk.framework.vmsr;

public interface StateListener {
    void onStatusChanged(boolean start, float speed);

    /** A detection result: 16 a shake, 32 a yaw, 2 a yaw confirmed by the speed, 8 a pitch. */
    void onState(int state);

    void onCount(int type, int count);

    void onCode(int code);

    void onText(int type, String descr);

    void onDetail(int type, String onTimer, String where, String timer);

    void onFlag(int type, boolean state);
}
