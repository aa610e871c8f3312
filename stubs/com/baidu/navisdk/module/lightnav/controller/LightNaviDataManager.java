// Stand-in for the navigation SDK's light-navigation state (served by no registry): the route
// icon type, the nearby-search state the page shows and whether the route is being left; a route
// refresh goes to the route-guide engine, which here guides none.
package com.baidu.navisdk.module.lightnav.controller;

import android.os.Bundle;

public class LightNaviDataManager {
    private static final LightNaviDataManager INSTANCE = new LightNaviDataManager();
    private int iconType;
    private Bundle searchState = new Bundle();
    private boolean yawing;

    public static LightNaviDataManager getInstance() {
        return INSTANCE;
    }

    public int getIconType() {
        return iconType;
    }

    public void setIconType(int iconType) {
        this.iconType = iconType;
    }

    public Bundle getSearchState() {
        return searchState;
    }

    public void updateSearchState(Bundle state) {
        searchState = state;
    }

    public boolean isYawing() {
        return yawing;
    }

    public void resetState() {
        iconType = 0;
        searchState = new Bundle();
        yawing = false;
    }

    public void clearRouteData() {
    }

    public void refreshRoute() {
    }
}
