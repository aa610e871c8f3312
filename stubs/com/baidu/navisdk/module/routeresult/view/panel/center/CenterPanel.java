// Stand-in for the navigation SDK's centre panel of the route page (served by no registry): shows
// yellow tips through its tips controller and keeps the toolbox item it is told about.
package com.baidu.navisdk.module.routeresult.view.panel.center;

import com.baidu.navisdk.module.routeresult.view.support.module.toolbox.model.ItemInfo;
import com.baidu.navisdk.module.yellowtips.controller.YellowTipsController;
import com.baidu.navisdk.module.yellowtips.interfaces.YellowTipListener;

public class CenterPanel {
    private final YellowTipsController tipsController;
    private ItemInfo itemInfo;

    public CenterPanel(YellowTipsController tipsController) {
        this.tipsController = tipsController;
    }

    public boolean showYellowTip(int type, String content, int priority, String extra, YellowTipListener listener) {
        return tipsController.show(type, content, priority, extra, null);
    }

    public void setItemInfo(ItemInfo itemInfo) {
        this.itemInfo = itemInfo;
    }
}
