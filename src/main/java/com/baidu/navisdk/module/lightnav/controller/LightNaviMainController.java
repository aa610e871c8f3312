/*
 * Passes text, visibility and reset calls to the light-navigation view, and turns message 1 into a
 * cleanup pass over its sub-controllers. Every call into the view or a sub-controller is behind a
 * null check, so any of them may be absent.
 */
package com.baidu.navisdk.module.lightnav.controller;

import android.text.TextUtils;

import com.baidu.navisdk.module.lightnav.contract.view.LightNaviContractView;
import com.baidu.navisdk.module.ugc.UgcFlag;

public class LightNaviMainController extends LightNaviBaseController {
    private LightNaviContractView view;
    private LightNaviUgcController routePanel;
    private LightNaviRouteSortController sortController;
    private LightNaviAuxiliaryPanelController panelController;
    public void setText(String text) {
        if (TextUtils.isEmpty(text)) {
            text = "";
        }
        if (view != null) {
            view.setText(text);
        }
    }

    /**
     * A negative state is treated as 0. State 1 is the only state that keeps an open UGC panel,
     * and the only one that keeps its pending UGC task when UgcFlag is disabled.
     */
    private void onStateChanged(int state) {
        if (state < 0) {
            state = 0;
        }
        if (routePanel != null) {
            if (routePanel.isUgcPanelShowing()) {
                if (1 != state) {
                    routePanel.closeUgcPanel();
                }
            }
        }
        if (sortController != null) {
            sortController.releaseSortPanel();
        }

        // The reset clears both the view and the shared LightNaviDataManager state, and it runs
        // after the sort panel has been released.
        resetLightNavi();
        if (routePanel != null) {
            if (!UgcFlag.isEnabled()) {
                if (1 != state) {
                    routePanel.clearUgcTask();
                }
            }
        }
        if (panelController != null) {
            // Called only to hide the auxiliary panel. Its boolean result is ignored.
            panelController.onBackPressed();
        }
    }

    public void resetLightNavi() {
        if (view != null) {
            view.reset();
        }
        LightNaviDataManager.getInstance().resetState();
    }

    public void showLightNavi() {
        if (view != null) {
            view.show();
        }
    }

    public void setContentVisible(boolean visible) {
        if (view != null) {
            view.setContentVisible(visible);
        }
    }

    @Override
    public void onMessage(int msg, Object obj) {
        // onEvent runs for every message before the switch. When msg is 1, obj must be a non-null
        // Integer, or the cast or the unboxing fails.
        super.onMessage(msg, obj);
        onEvent(msg);
        switch (msg) {
        case 1:
            onStateChanged((Integer) obj);
            break;
        default:
            break;
        }
    }

    @Override
    public void onEvent(int event) {
    }
}
