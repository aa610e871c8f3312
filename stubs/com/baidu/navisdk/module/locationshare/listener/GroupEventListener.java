// Stand-in for the navigation SDK's listener of location-share group events (served by no
// registry).
package com.baidu.navisdk.module.locationshare.listener;

import com.baidu.navisdk.module.locationshare.model.GroupDestination;
import com.baidu.navisdk.module.locationshare.model.GroupMember;

public interface GroupEventListener {
    void onMemberStatusChanged(GroupMember member, String command);

    void onGroupDissolved(String groupId, String groupName);

    void onEndPointChanged(GroupDestination destination);

    void onNoticeReceived(String groupName);

    void onGroupExited(String groupId, String groupName);

    void onAccountInOtherDevice();
}
