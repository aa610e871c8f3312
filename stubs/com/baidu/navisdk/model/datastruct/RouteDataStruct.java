// Stand-in for the navigation SDK's place on a route as shown in a list (served by no registry).
package com.baidu.navisdk.model.datastruct;

import com.baidu.nplatform.comapi.basestruct.GeoPoint;

public class RouteDataStruct {
    public GeoPoint point;
    public String name;
    public String address;
    public String distanceText;
    public String uid;
}
