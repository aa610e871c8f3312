/*
 * Reads the name of one route by index. It asks the route guider to fill a Bundle with uniform
 * route info, loads that into the shared RouteGuideModel, then reads the item at the index.
 */
package com.baidu.navisdk.ui.routeguide.asr.xdvoice;

import android.os.Bundle;
import android.text.TextUtils;

import com.baidu.navisdk.comapi.routeguide.BNRouteGuider;
import com.baidu.navisdk.ui.routeguide.model.RouteGuideModel;

public class XdVoiceRouteInfo {
    public String getRouteName(int routeIndex) {
        Bundle bundle = new Bundle();
        BNRouteGuider.getInstance().getRouteInfoInUniform(18, bundle);
        RouteGuideModel.getInstance().updateRouteInfo(bundle);
        RouteGuideModel.RouteInfoItem[] items = RouteGuideModel.getInstance().getRouteInfoItems();
        String name = null;
        // Only the upper bound is checked: an index at or past the item count returns null.
        if (items.length > routeIndex) {
            name = items[routeIndex].getName();
        }
        if (!TextUtils.isEmpty(name)) {

        }
        return name;
    }
}
