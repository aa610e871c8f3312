// Stand-in for the navigation SDK's location-share group state (served by no registry): the group
// the user is in (none until its info is parsed), its members and destinations.
package com.baidu.navisdk.module.locationshare.model;

import android.text.TextUtils;

import com.baidu.navisdk.framework.AccountManager2;

import org.json.JSONObject;

import java.util.ArrayList;

public class GroupInfoManager {
    private static final GroupInfoManager INSTANCE = new GroupInfoManager();
    private String groupId;
    private String groupCode;
    private String groupName;
    private String isGroupCreator;
    private String membersCount;
    private final ArrayList<GroupMember> members = new ArrayList<>();
    private final ArrayList<GroupDestination> destinations = new ArrayList<>();

    public static GroupInfoManager getInstance() {
        return INSTANCE;
    }

    /** The signed-in user of the account service. */
    public static String getCurrentUserId() {
        return AccountManager2.getUid();
    }

    public static boolean isCurrentUser(String userId) {
        return userId != null && userId.equals(getCurrentUserId());
    }

    public void parseGroupInfo(JSONObject group) {
        groupId = group.optString("group_id", null);
        groupCode = group.optString("group_code", null);
        groupName = group.optString("group_name", null);
        isGroupCreator = group.optString("is_creator", "0");
        membersCount = group.optString("member_count", null);
    }

    public boolean isInGroup() {
        return !TextUtils.isEmpty(groupId);
    }

    public void reset() {
        groupId = groupCode = groupName = membersCount = null;
        isGroupCreator = null;
        members.clear();
        destinations.clear();
    }

    public String getGroupId() {
        return groupId;
    }

    public String getGroupCode() {
        return groupCode;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getIsGroupCreator() {
        return isGroupCreator;
    }

    public String getMembersCount() {
        return membersCount;
    }

    public void setMembersCount(String membersCount) {
        this.membersCount = membersCount;
    }

    public ArrayList<GroupMember> getMembers() {
        return members;
    }

    public GroupMember findMember(String userId) {
        for (GroupMember member : members) {
            if (TextUtils.equals(member.getUserId(), userId)) {
                return member;
            }
        }
        return null;
    }

    public void addDestination(GroupDestination destination) {
        destinations.add(destination);
    }
}
