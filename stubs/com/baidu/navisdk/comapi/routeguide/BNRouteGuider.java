// Stand-in for the navigation SDK's route-guide engine (native, served by no registry): answers as
// an idle engine that guides no route: no road-surface reports, no route info.
package com.baidu.navisdk.comapi.routeguide;

import android.os.Bundle;

import java.util.List;

public class BNRouteGuider {
    private static final BNRouteGuider INSTANCE = new BNRouteGuider();

    public static BNRouteGuider getInstance() {
        return INSTANCE;
    }

    public List<Bundle> getCityPavementUgc() {
        return null;
    }

    public boolean getRouteInfoInUniform(int type, Bundle out) {
        return false;
    }

    public void setSpecVoiceTaskId(String taskId) {
    }

    public void setSpecVoiceTaskId(String taskId, boolean now) {
    }
}
