// Stand-in for the navigation SDK's listener of a long route's weather/road data (served by no
// registry); null when no route is held.
package com.baidu.navisdk.module.longdistance;

import com.baidu.navisdk.model.datastruct.RouteMeteorData;

public interface CityPavementUgcListener {
    void onUpdate(RouteMeteorData data);
}
