/*
 * Handles route-preference panel callbacks by saving the chosen route sort value and count in
 * BNSettingManager. When a choice is confirmed, it clears and refreshes the route. The changed,
 * item-changed, reset and dismiss callbacks all hide the panel, and releaseSortPanel disposes of
 * it.
 */
package com.baidu.navisdk.module.lightnav.controller;

import android.view.View;

import com.baidu.navisdk.comapi.setting.BNSettingManager;
import com.baidu.navisdk.framework.AccountManager2;
import com.baidu.navisdk.module.routepreference.PreferCallback;
import com.baidu.navisdk.module.routepreference.RoutePreferenceView;
import com.baidu.navisdk.util.statistic.userop.UserOpStatistic;

public class LightNaviRouteSortController implements View.OnClickListener,
		PreferCallback {
	private RoutePreferenceView routeSortPanel;
	private void hideSortPanel() {
		if (routeSortPanel != null) {
			routeSortPanel.hide();
		}
	}
	
	public void releaseSortPanel() {
		if (routeSortPanel != null) {
			// After dispose the reference is set to null, so later hide calls do nothing until a
			// new panel is assigned.
			routeSortPanel.dispose();
			routeSortPanel = null;
		}
	}
	
	@Override
	public void onClick(View arg0) {
		
	}

	@Override
	public void onPreferChanged(boolean open, int value) {
		// Counting happens only when the panel was opened, the sort setting guide has not been
		// shown, and the lowest feature flag bit is set.
		if (open && !BNSettingManager.hasShowRouteSortSettingGuide()
				&& (AccountManager2.getFeatureFlags() & 1) != 0) {

			// When the value's lowest bit is clear, choosing the same value again raises the
			// count, so picking 4 twice gives count 2, and a different value restarts the count at
			// 1. A value with the lowest bit set is stored with count 0.
			if ((value & 1) == 0) {
				if (BNSettingManager.getSelectedRouteSortValue() == value) {
					BNSettingManager
							.setSelectedRouteSortCount(BNSettingManager
									.getSelectedRouteSortCount() + 1);
				} else {
					BNSettingManager.setSelectedRouteSortValue(value);
					BNSettingManager.setSelectedRouteSortCount(1);
				}
			} else {
				BNSettingManager.setSelectedRouteSortValue(value);
				BNSettingManager.setSelectedRouteSortCount(0);
			}
		}
		hideSortPanel();
		if(open) {
			onSortFinished();
		}
	}

	@Override
	public void onPreferOpenChanged(boolean prefer) {
		
	}

	@Override
	public void onPreferReset() {
		hideSortPanel();
	}
	@Override
	public void onPreferItemChanged(boolean prefer, int preferValue) {
		// Unlike onPreferChanged, a direct item choice always stores the value and resets the
		// count to 0.
		BNSettingManager.setSelectedRouteSortValue(preferValue);
		BNSettingManager.setSelectedRouteSortCount(0);
		hideSortPanel();
		if(prefer) {
			onSortFinished();
		}
	}

	@Override
	public void onPreferDismiss() {
		hideSortPanel();
	}
	
	private void onSortFinished() {
		// Clears the route data and sets icon type 3 before asking LightNaviDataManager to refresh
		// the route. A user-op statistic is then added.
		LightNaviDataManager.getInstance().clearRouteData();
		LightNaviDataManager.getInstance().setIconType(
				3);
		LightNaviDataManager.getInstance().refreshRoute();

		UserOpStatistic
				.getInstance()
				.add("",
						"1",
						null, null);
	}
}
