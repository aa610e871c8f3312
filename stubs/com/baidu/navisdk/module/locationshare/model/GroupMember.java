// Stand-in for the navigation SDK's member of a location-share group (served by no registry).
package com.baidu.navisdk.module.locationshare.model;

public class GroupMember {
    private String userId;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
