/*
 * A ViewPager whose drag paging is off by default. While mDisableScroll is true, canScroll reports
 * every child as scrollable, so the pager leaves drags to its children. Both constructors also
 * zero ViewPager's private mDefaultGutterSize field.
 */
package com.quavivex.android.material.widgets;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

import com.quavivex.android.lereader.library.utils.LogUtil;

import java.lang.reflect.Field;

public class DisableScrollViewPage extends NotifySelectedFirstLayoutViewPage {
	private boolean mDisableScroll = true;

	public DisableScrollViewPage(Context context) {
		super(context);
		setDefaultGutterSize(0);
	}

	public DisableScrollViewPage(Context context, AttributeSet attrs) {
		super(context, attrs);
		setDefaultGutterSize(0);
	}

	/**
	 * Failures to find or write the field are only logged, leaving the default gutter.
	 */
	private void setDefaultGutterSize(int gutter) {
		try {
			// 沿父类链向上查找ViewPager
			Class<?> cls = this.getClass().getSuperclass();
			while (!ViewPager.class.equals(cls)) {
				cls = cls.getSuperclass();
			}

			if (cls == ViewPager.class) {
				Field mDefaultGutterSize = cls.getDeclaredField("mDefaultGutterSize");
				mDefaultGutterSize.setAccessible(true);
				mDefaultGutterSize.set(this, gutter);
			}
		} catch (NoSuchFieldException e) {
			LogUtil.e("DisableScrollViewPage", e.toString());
		} catch (IllegalAccessException e) {
			LogUtil.e("DisableScrollViewPage", e.toString());
		}
	}

	public void disableScroll(boolean disable) {
		mDisableScroll = disable;
	}

	@Override
	protected boolean canScroll(View v, boolean checkV, int dx, int x, int y) {
		// disableScroll(false) restores ViewPager's own check.
		return mDisableScroll || super.canScroll(v, checkV, dx, x, y);
	}

}
