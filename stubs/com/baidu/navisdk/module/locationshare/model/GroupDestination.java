// Stand-in for the navigation SDK's destination of a location-share group (served by no registry).
package com.baidu.navisdk.module.locationshare.model;

public class GroupDestination {
    public final String name;
    public final String uid;
    public final String longitude;
    public final String latitude;

    public GroupDestination(String name, String uid, String longitude, String latitude) {
        this.name = name;
        this.uid = uid;
        this.longitude = longitude;
        this.latitude = latitude;
    }
}
