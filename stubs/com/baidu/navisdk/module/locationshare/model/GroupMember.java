// Stand-in for the navigation SDK's member of a location-share group (served by no registry): its
// map position ("x,y" in Mercator metres), last active time (seconds) and share state; members are
// the same when their user ids are.
package com.baidu.navisdk.module.locationshare.model;

import android.os.Bundle;
import android.text.TextUtils;

import com.baidu.navisdk.util.common.CoordTransformUtil;
import com.baidu.nplatform.comapi.basestruct.GeoPoint;

public class GroupMember {
    private String userId;
    private String nickname;
    private String avatar;
    private String location;
    private String lastActiveTime;
    private boolean offline;
    private boolean sharing;
    private boolean active;

    public GroupMember() {
    }

    public GroupMember(GroupMemberInfo info) {
        userId = info.userId;
        nickname = info.nickname;
        avatar = info.avatar;
        location = info.location;
        lastActiveTime = info.lastActiveTime;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    /** The position on the map, or null while the location is unknown. */
    public GeoPoint getPosition() {
        String[] xy = TextUtils.isEmpty(location) ? new String[0] : location.split(",");
        if (xy.length != 2) {
            return null;
        }
        Bundle ll = CoordTransformUtil.transformCoord((int) Double.parseDouble(xy[0]), (int) Double.parseDouble(xy[1]));
        return new GeoPoint(ll.getInt("LLx"), ll.getInt("LLy"));
    }

    public String getLastActiveTime() {
        return lastActiveTime;
    }

    public void setLastActiveTime(String lastActiveTime) {
        this.lastActiveTime = lastActiveTime;
    }

    public boolean isOffline() {
        return offline;
    }

    public void setOffline(boolean offline) {
        this.offline = offline;
    }

    public boolean isSharing() {
        return sharing;
    }

    public void setSharing(boolean sharing) {
        this.sharing = sharing;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof GroupMember && TextUtils.equals(userId, ((GroupMember) o).userId);
    }

    @Override
    public int hashCode() {
        return userId == null ? 0 : userId.hashCode();
    }
}
