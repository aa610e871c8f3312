// Stand-in for a panel of the navigation SDK's location-share page (served by no registry):
// nothing on the page creates it here, so it draws nothing.
package com.baidu.navisdk.module.locationshare.view;

public class ShareListView {
    public void setState(String oldState) {
    }

    public void hide() {
    }
}
