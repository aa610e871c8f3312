/*
 * Forwards yellow-tip and item-info calls to a CenterPanel and does nothing while it is null.
 */
package com.baidu.navisdk.module.routeresult.view;

import com.baidu.navisdk.module.routeresult.view.panel.center.CenterPanel;
import com.baidu.navisdk.module.routeresult.view.support.module.toolbox.model.ItemInfo;
import com.baidu.navisdk.module.yellowtips.interfaces.YellowTipListener;

public class RouteResultViewDelegate {

	private CenterPanel centerPanel;

	public boolean showYellowTip(int type, String content, int priority, String extra, YellowTipListener callback) {
		if (centerPanel == null) {
			// No panel means no tip; callers see false.
			return false;
		}
		return centerPanel.showYellowTip(type, content, priority, extra, callback);
	}

	public void setItemInfo(ItemInfo data) {
		if (centerPanel != null) {
			centerPanel.setItemInfo(data);
		}
	}


}
