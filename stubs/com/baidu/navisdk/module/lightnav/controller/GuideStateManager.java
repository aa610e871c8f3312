// Stand-in for the navigation SDK's arbiter of the light-navigation top panel (served by no
// registry). A panel may show when its state is at least the current one (100 guide group, 50
// limit notice, -50 yellow tip, -100 idle; -200 after a reset); within one state, a sub-type
// holds the panel against another sub-type.
package com.baidu.navisdk.module.lightnav.controller;

public class GuideStateManager {
    private int state = -200;
    private int subType;

    public int getState() {
        return state;
    }

    public boolean canShow(int target) {
        return target >= state;
    }

    public boolean canShowSubType(int target, int type) {
        return canShow(target) && (state != target || subType == type);
    }

    public boolean canShowYellowTip(int type) {
        return canShowSubType(-50, type);
    }

    public void setState(int target) {
        setStateWithSubType(target, 0);
    }

    public void setStateWithSubType(int target, int type) {
        if (canShow(target)) {
            state = target;
            subType = type;
        }
    }

    public void resetState() {
        state = -200;
        subType = 0;
    }
}
