// Stand-in for the navigation SDK's route node (served by no registry): a place on a route plan.
package com.baidu.navisdk.model.datastruct;

import com.baidu.nplatform.comapi.basestruct.GeoPoint;

public class RoutePlanNode {
    public GeoPoint mGeoPoint;
    public String mName;
    public String mUID;
    public String mCityName;
    public int mDistrictID;
    /** Where the node came from; 2 marks a node from a transit plan. */
    public int mFrom;
    public int mNodeType;

    public RoutePlanNode() {
    }

    public RoutePlanNode(GeoPoint point, String name) {
        mGeoPoint = point;
        mName = name;
    }

    public String getName() {
        return mName;
    }

    public void setName(String name) {
        mName = name;
    }

    public String getUID() {
        return mUID;
    }

    public void setUID(String uid) {
        mUID = uid;
    }

    public void setCityName(String cityName) {
        mCityName = cityName;
    }

    public void setDistrictID(int districtId) {
        mDistrictID = districtId;
    }

    public void setFrom(int from) {
        mFrom = from;
    }

    public void setNodeType(int nodeType) {
        mNodeType = nodeType;
    }
}
