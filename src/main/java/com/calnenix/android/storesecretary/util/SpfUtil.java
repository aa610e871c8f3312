package com.calnenix.android.storesecretary.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.calnenix.android.storesecretary.MyApplication;

/**
 * 应用级键值存储
 */
public class SpfUtil {
	private static SpfUtil mInstance;
	private SharedPreferences mSpf;

	private SpfUtil(Context context) {
		// All keys share one file, "spf_data", which is private to this app.
		mSpf = context.getSharedPreferences("spf_data", Context.MODE_PRIVATE);
	}

	public static synchronized SpfUtil getInstance() {
		if (mInstance == null) {
			// Built from the application context, so the singleton holds no activity.
			mInstance = new SpfUtil(MyApplication.getInstance());
		}
		return mInstance;
	}

	public void put(String key, String value) {
		// apply writes to disk in the background, but a get right after already sees the new
		// value.
		mSpf.edit().putString(key, value).apply();
	}

	public String get(String key) {
		// null when the key is missing.
		return get(key, null);
	}

	public String get(String key, String defValue) {
		return mSpf.getString(key, defValue);
	}

	public void remove(String key) {
		mSpf.edit().remove(key).apply();
	}
}
