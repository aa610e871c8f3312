/*
 * Maps an integer view type to a set of hide and show callbacks on a LightNaviListener. It also
 * records the type and whether a combined auxiliary-bridge layout is active. Each accepted change
 * first hides every view, then shows the parts that the type asks for. Each show step also adds a
 * user-op statistic.
 */
package com.baidu.navisdk.module.lightnav.controller;

import com.baidu.navisdk.module.lightnav.listener.LightNaviListener;
import com.baidu.navisdk.ui.routeguide.asr.RouteGuideAsrController;
import com.baidu.navisdk.util.common.LogUtil;
import com.baidu.navisdk.util.statistic.userop.UserOpStatistic;

public class LightNaviPuzzleCondViewController {

	private boolean auxiliaryBridgeFlag;
	private int viewType;
	private LightNaviListener uiListener;

	public void setUiListener(LightNaviListener uiListener) {
		this.uiListener = uiListener;
	}

	/**
	 * 动态更新视图布局 按照构成情况显示/隐藏相应view
	 * 
	 * @param type 视图类型
	 */
	public void updateMainAuxiliaryBridgeView(final int type) {
		LogUtil.e("LightNaviPuzzleCondViewController",
				"updateMainAuxiliaryBridgeView type = " + type);
		// Type 0, which hides everything, always passes these guards. Any other type is dropped
		// while yawing, while RouteGuideAsrController is working, or while the left panel state is
		// 2. Type -1 is always dropped.
		if (LightNaviDataManager.getInstance().isYawing() && type != 0) {
			LogUtil.e("LightNaviPuzzleCondViewController",
					"updateMainAuxiliaryBridgeView , isYawing- return!");
			return;
		}
		if (type != 0 && RouteGuideAsrController.getInstance().isWorking()) {
			LogUtil.e("LightNaviPuzzleCondViewController",
					"updateMainAuxiliaryBridgeView , arc- return!");
			return;
		}
		if (type == -1) {
			LogUtil.e("LightNaviPuzzleCondViewController",
					"updateMainAuxiliaryBridgeView , invalid- return!");
			return;
		}
                if (LightNaviBridgeController.getLeftPanelState() == 2
			&& type != 0) {
			LogUtil.e("LightNaviPuzzleCondViewController",
					"updateMainAuxiliaryBridgeView , nearby state, return!");
			return;
		}
		// viewType records only requests that passed the guards, including unknown types that fall
		// to the default case.
		viewType = type;
		// Types combine parts. For example, 5 shows the Aux and plain views, 6 shows Aux and Alt,
		// and 10 shows Arc and Alt, and only these three set auxiliaryBridgeFlag. Unlisted types
		// such as 3 or 7 only hide.
		switch (type) {
		case 0:
			hideCondView();
			auxiliaryBridgeFlag = false;
			break;

		case 1:
			hideCondView();
			showCondView();
			auxiliaryBridgeFlag = false;
			break;
		case 2:
			hideCondView();
			showCondViewAlt();
			auxiliaryBridgeFlag = false;
			break;
		case 4:
			hideCondView();
			showCondViewAux();
			auxiliaryBridgeFlag = false;
			break;
		case 5:
			hideCondView();
			showCondViewAux();
			showCondView();
			auxiliaryBridgeFlag = true;
			break;
		case 6:
			hideCondView();
			showCondViewAux();
			showCondViewAlt();
			auxiliaryBridgeFlag = true;
			break;
		case 8:
			hideCondView();
			showCondViewArc();
			auxiliaryBridgeFlag = false;
			break;
		case 10:
			hideCondView();
			showCondViewArc();
			showCondViewAlt();
			auxiliaryBridgeFlag = true;
			break;
		default:
			hideCondView();
			auxiliaryBridgeFlag = false;
			LogUtil.e("LightNaviPuzzleCondViewController", "peng enter default hide");
			break;
		}
	}
	private void showCondView() {
		// The statistic is added even when no listener is set.
		UserOpStatistic.getInstance()
				.add("", "1", null, null);
		if (uiListener != null){
			uiListener.onShowCondView();
		}
	}

	private void showCondViewAlt() {
		UserOpStatistic.getInstance()
				.add("", "1", null, null);
		if (uiListener != null)
			uiListener.onShowCondViewAlt();
	}

	private void showCondViewAux() {
		UserOpStatistic.getInstance()
				.add("", "1", null, null);
		if (uiListener != null)
			uiListener.onShowCondViewAux();
	}

	private void showCondViewArc() {
		UserOpStatistic.getInstance()
				.add("", "1", null, null);
		if (uiListener != null)
			uiListener.onShowCondViewArc();
	}

	public void hideCondView() {
		// Public so callers can hide the views without going through the type switch. viewType and
		// auxiliaryBridgeFlag are left unchanged.
		if (uiListener != null)
			uiListener.onHideCondView();
	}
	
	
}
