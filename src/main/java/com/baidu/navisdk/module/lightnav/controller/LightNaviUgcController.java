/*
 * Wraps a UGC panel and a UGC task for light navigation, with package-private helpers to close the
 * panel, check whether it is showing and cancel the task. Each reference is set to null once it
 * has been closed or cancelled.
 */
package com.baidu.navisdk.module.lightnav.controller;

import com.baidu.navisdk.module.lightnav.view.LightNaviBaseView;
import com.baidu.navisdk.module.ugc.external.UgcPanel;
import com.baidu.navisdk.module.ugc.external.UgcTask;

/**
 * 轻导航UGC弹窗控制层
 */
public class LightNaviUgcController extends LightNaviBaseView {

    private UgcTask ugcTask;
    private UgcPanel ugcPanel;

    /**
     * Returns true only when a panel existed and reported itself visible.
     */
    boolean closeUgcPanel() {
        if (ugcPanel != null && ugcPanel.isVisibility()) {
            ugcPanel.dismiss();
            ugcPanel = null;
            return true;
        }
        return false;
    }

    boolean isUgcPanelShowing() {
        return (ugcPanel != null && ugcPanel.isShowing());
    }

    void clearUgcTask() {
        if (ugcTask != null) {
            ugcTask.cancel();
            ugcTask = null;
        }
    }
}
