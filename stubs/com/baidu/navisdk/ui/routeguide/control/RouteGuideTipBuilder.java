// Stand-in for the tips of the navigation SDK's route-guide page (that page is a renderer host not
// here, served by no registry): a tip is built but none can be shown.
package com.baidu.navisdk.ui.routeguide.control;

import android.graphics.drawable.Drawable;

public class RouteGuideTipBuilder {
    public static RouteGuideTipBuilder getInstance() {
        return new RouteGuideTipBuilder();
    }

    public RouteGuideTipBuilder setTipId(int tipId) {
        return this;
    }

    public RouteGuideTipBuilder setPriority(int priority) {
        return this;
    }

    public RouteGuideTipBuilder setIcon(Drawable icon) {
        return this;
    }

    public RouteGuideTipBuilder setText(String text) {
        return this;
    }

    public boolean show() {
        return false;
    }
}
