// Stand-in for the navigation SDK's member markers of location share (the map renderer is not
// here, served by no registry): nothing is drawn.
package com.baidu.navisdk.module.locationshare.view;

import com.baidu.navisdk.module.locationshare.model.GroupMember;
import com.baidu.nplatform.comapi.basestruct.GeoPoint;

public class ShareMemberView {
    public static void show(GeoPoint position, GroupMember member) {
    }

    public void setState(String oldState) {
    }

    public void hide() {
    }
}
