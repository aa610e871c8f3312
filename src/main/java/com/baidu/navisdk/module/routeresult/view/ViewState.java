/*
 * Holds a view's expanded, locked and vertical scroll-mode state; scrollMode starts at -1.
 */
package com.baidu.navisdk.module.routeresult.view;

/**
 * 状态信息
 */
public class ViewState {
	// 是否展开
	private boolean isExpanded = false;
	// 防止重复调起
	private boolean isLocked = false;
	// 竖屏滑动模式
	private int scrollMode = -1;

	public ViewState() {
	}

}
