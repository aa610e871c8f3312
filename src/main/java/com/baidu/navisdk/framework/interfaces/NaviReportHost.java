/*
 * Page host contract for a report panel: attach it to an activity and container, start it, feed it
 * details, verify events and statuses, query or hide it, and release it.
 */
package com.baidu.navisdk.framework.interfaces;

import android.app.Activity;
import android.view.ViewGroup;

public interface NaviReportHost extends PageHost {
    void attach(Activity activity, int mode, ViewGroup container);

    void start();

    void setReplenishDetails(Object replenishDetails);

    void submitVerifyEvent(String source, int type, int flag, String jamFactor, String jamLevel);

    void submitStatus(String type, Object status);

    void submitStatusWithFlag(String type, Object status, boolean flag);

    boolean isReportShowing();

    void hidePanel();

    void release();
}
