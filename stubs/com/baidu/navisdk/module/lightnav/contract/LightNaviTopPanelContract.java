// Stand-in for the navigation SDK's contract of the light-navigation top panel (served by no
// registry): the panel view the controller drives.
package com.baidu.navisdk.module.lightnav.contract;

import android.graphics.drawable.Drawable;
import android.text.Spanned;

public interface LightNaviTopPanelContract {
    interface View {
        void setIdleVisible(boolean visible);

        void setQuickRouteVisible(boolean visible);

        void setQuickRouteContent(String content);

        void setSimpleGuideVisible(boolean visible);

        void setSimpleGuideContent(String distance, Drawable icon, String tips);

        void setOverSpeedVisible(boolean visible);

        void setOverSpeedContent(String tip, boolean overSpeed);

        void setAvoidJamVisible(boolean visible);

        void setAvoidJamContent(String content);

        void setLimitVisible(boolean visible);

        void setLimitContent(String content);

        void setYellowTipVisible(boolean visible);

        void setYellowTipContent(Spanned content, String viewTag);
    }
}
