/*
 * The static helpers share one piece of state, lastClickTime, used only by isFastClick; the others
 * are stateless wrappers over Android services, with toasts going through the application instance
 * so they need no activity.
 */
package com.calnenix.android.storesecretary.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import com.calnenix.android.storesecretary.MyApplication;

/**
 * 常用工具：提示、尺寸换算、键盘、Fragment 切换
 */
public class Helper {
	/** 两次点击的最短间隔 */
	private static final long FAST_CLICK_INTERVAL = 500;
	/**
	 * Zero at start, so the first click is never fast.
	 */
	private static long lastClickTime;

	public static void showToast(String message) {
		// Null or empty messages show nothing.
		if (!TextUtils.isEmpty(message)) {
			Toast.makeText(MyApplication.getInstance(), message, Toast.LENGTH_SHORT).show();
		}
	}

	/** EditQiyeActivity passes a string resource. */
	public static void showToast(int resId) {
		showToast(MyApplication.getInstance().getString(resId));
	}

	/**
	 * True when this click follows the previous one within FAST_CLICK_INTERVAL.
	 */
	public static synchronized boolean isFastClick() {
		long now = System.currentTimeMillis();
		boolean fast = now - lastClickTime < FAST_CLICK_INTERVAL;
		// Updated even for a fast click, so taps 400 ms apart keep returning true after the first,
		// since each one is measured from the one before.
		lastClickTime = now;
		return fast;
	}

	public static int convertDipToPx(Context context, float dip) {
		// Adding 0.5 before truncation rounds to the nearest pixel: 3 dip at density 1.5 is 4.5,
		// which gives 5.
		return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	public static int getScreenWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	/**
	 * 图片服务的缩放后缀，接在图片地址后面
	 */
	public static String getOssEndText(int width, int height) {
		// For 200 by 100 this gives "?x-oss-process=image/resize,m_fill,w_200,h_100".
		return "?x-oss-process=image/resize,m_fill,w_" + width + ",h_" + height;
	}

	/**
	 * Shows fragment in the container and hides the other fragments there. direction is the signed
	 * distance from the current page: positive slides in from the right, negative from the left.
	 */
	public static void changeFragment(FragmentActivity activity, int containerId, Fragment fragment, int direction) {
		FragmentManager fm = activity.getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		if (direction > 0) {
			ft.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out);
		} else if (direction < 0) {
			ft.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out);
		}
		// Hides every other fragment in the same container, leaving fragments of other containers
		// untouched.
		for (Fragment other : fm.getFragments()) {
			if (other != fragment && other.getId() == containerId) {
				ft.hide(other);
			}
		}
		// A fragment that is already added is only shown again, keeping its view and state instead
		// of adding a second copy.
		if (fragment.isAdded()) {
			ft.show(fragment);
		} else {
			ft.add(containerId, fragment);
		}
		// Commits even after the activity saved its state, in which case the change can be lost if
		// the activity is recreated.
		ft.commitAllowingStateLoss();
	}

	public static void setEditError(EditText editText, String message) {
		// Focus comes first, so the error popup appears on this field.
		editText.requestFocus();
		editText.setError(message);
	}

	public static void forceHideKeyboard(Context context, View view) {
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm != null && view != null) {
			imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}

	public static void forceShowKeyboard(Context context, View view) {
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm != null && view != null) {
			// The input method shows only for a focused view.
			view.requestFocus();
			imm.showSoftInput(view, InputMethodManager.SHOW_FORCED);
		}
	}

	public static void log(String tag, String message) {
		Log.d(tag, message);
	}

	public static String getAppVersionName(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			// Returns an empty name when the package lookup fails.
			return "";
		}
	}
}
