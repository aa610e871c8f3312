// Stand-in for the navigation SDK's yellow-tip feed of light navigation (the route-guide engine's
// side, served by no registry): no guidance runs here, so it has no tip to show or hide.
package com.baidu.navisdk.module.lightnav.controller;

import android.text.Spanned;

public class YellowTipManager {
    private static final YellowTipManager INSTANCE = new YellowTipManager();

    public static YellowTipManager getInstance() {
        return INSTANCE;
    }

    public void hideYellowTip(boolean now) {
    }

    public void showGpsMsg(boolean gpsUseful) {
    }

    public void showYellowMsg(int type, String extraInfo, int errorLevel, int speed) {
    }

    public void updateOnRoadConditionUpdate() {
    }

    public void updateYellowMsgState(int visibility) {
    }

    public interface Callback {
        void updateYellowTipContent(Spanned content, String viewTag);

        void onYellowTipVisibleChange(int type, boolean isShowImmediatly, boolean isHide);

        void onGuideStateChange(int state);
    }
}
