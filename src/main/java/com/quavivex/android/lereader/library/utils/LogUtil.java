package com.quavivex.android.lereader.library.utils;

import android.util.Log;

/**
 * Logging that is silent until setDebug(true, ...) is called; then it writes to android.util.Log.
 */
public class LogUtil {
	private static boolean mDebug;
	/**
	 * This tag is used by e(msg) until setDebug supplies a package name.
	 */
	private static String mDefaultTag = "LogUtil";

	/** The package name is the tag of messages logged without one. */
	public static void setDebug(boolean debug, String packageName) {
		mDebug = debug;
		// A null or empty name keeps the earlier default tag.
		if (packageName != null && packageName.length() > 0) {
			mDefaultTag = packageName;
		}
	}

	public static boolean isDebuging() {
		return mDebug;
	}

	public static void e(String msg) {
		e(mDefaultTag, msg);
	}

	public static void e(String tag, String msg) {
		if (mDebug) {
			// String.valueOf turns a null message into the text "null" before it reaches Log.
			Log.e(tag, String.valueOf(msg));
		}
	}

	public static void w(String tag, String msg) {
		if (mDebug) {
			Log.w(tag, String.valueOf(msg));
		}
	}

	public static void i(String tag, String msg) {
		if (mDebug) {
			Log.i(tag, String.valueOf(msg));
		}
	}
}
