/*
 * Calls onLazyLoad at most once per fragment instance, the first time the activity is created and
 * the fragment is marked visible. Either event may come first, so both re-check through
 * tryLazyLoad.
 */
package com.calnenix.android.storesecretary.base;

import android.os.Bundle;
import android.support.annotation.Nullable;

/**
 * 懒加载：页面第一次对用户可见时调用 onLazyLoad（用于 ViewPager 中的页面）
 */
public abstract class BaseLazyFragment extends BaseFragment {
	private boolean viewReady;
	private boolean lazyLoaded;

	public abstract void onLazyLoad();

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		viewReady = true;
		tryLazyLoad();
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		tryLazyLoad();
	}

	private void tryLazyLoad() {
		if (viewReady && !lazyLoaded && getUserVisibleHint()) {
			lazyLoaded = true;
			onLazyLoad();
		}
	}
}
