/*
 * Base for route-plan result listeners: subclasses implement onResult, and dispatch either calls
 * it on the caller's thread or, when isWorkerThread is overridden to return true, posts the call
 * to this listener's own LoopHandler. Each instance creates its own handler when it is
 * constructed.
 */
package com.baidu.navisdk.comapi.routeplan.v2;

import android.os.Bundle;

import com.baidu.navisdk.util.worker.loop.LoopHandler;

/**
 * 路线规划回调
 */
public abstract class RoutePlanCallback {
    private LoopHandler worker = new LoopHandler("BNRoutePlanListenerV2");

    /**
     * 是否异步
     */
    public boolean isAsync() {
        return false;
    }

    /**
     * 是否在工作线程回调
     */
    public boolean isWorkerThread() {
        return false;
    }

    /**
     * 回调方法
     *
     * @param event   事件状态
     * @param status  结算状态
     * @param session 结算数据
     * @param bundle  扩张字段
     */
    public abstract void onResult(int event, int status, RoutePlanSession session, Bundle bundle);

    /**
     * The parameters are final so the posted Runnable can capture them.
     */
    final void dispatch(final int event, final int status, final RoutePlanSession session, final Bundle bundle) {
        if (isWorkerThread()) {
            worker.post(new Runnable() {
                @Override
                public void run() {
                    onResult(event, status, session, bundle);
                }
            });
        } else {
            onResult(event, status, session, bundle);
        }
    }

}
