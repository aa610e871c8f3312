// Stand-in for the navigation SDK's destination of a location-share group (served by no registry):
// its name, map location, POI id and the time it was set.
package com.baidu.navisdk.module.locationshare.model;

public class GroupDestination {
    public final String name;
    public final String location;
    public final String uid;
    public final String createTime;

    public GroupDestination(String name, String location, String uid, String createTime) {
        this.name = name;
        this.location = location;
        this.uid = uid;
        this.createTime = createTime;
    }
}
