// Stand-in for the navigation SDK's map side of location-share group events (served by no
// registry): a changed member's marker is drawn again, a group that ends clears the map layer.
package com.baidu.navisdk.module.locationshare.listener;

import com.baidu.baidunavis.maplayer.MapLayerManager;
import com.baidu.navisdk.module.locationshare.model.GroupDestination;
import com.baidu.navisdk.module.locationshare.model.GroupInfoManager;
import com.baidu.navisdk.module.locationshare.model.GroupMember;
import com.baidu.navisdk.module.locationshare.view.ShareMemberView;

public class GroupEventHandler implements GroupEventListener {
    @Override
    public void onMemberStatusChanged(GroupMember member, String command) {
        if (!GroupInfoManager.isCurrentUser(member.getUserId())) {
            ShareMemberView.show(member.getPosition(), member);
        }
    }

    @Override
    public void onGroupDissolved(String groupId, String groupName) {
        MapLayerManager.getInstance().clearOverlay();
    }

    @Override
    public void onEndPointChanged(GroupDestination destination) {
    }

    @Override
    public void onNoticeReceived(String groupName) {
    }

    @Override
    public void onGroupExited(String groupId, String groupName) {
        MapLayerManager.getInstance().clearOverlay();
    }

    @Override
    public void onAccountInOtherDevice() {
        MapLayerManager.getInstance().clearOverlay();
    }
}
