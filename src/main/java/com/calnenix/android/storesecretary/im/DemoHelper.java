package com.calnenix.android.storesecretary.im;

import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;

/**
 * 环信账号的登出
 */
public class DemoHelper {
	private static DemoHelper instance;

	public static synchronized DemoHelper getInstance() {
		if (instance == null) {
			instance = new DemoHelper();
		}
		return instance;
	}

	public void logout(boolean unbindDeviceToken, EMCallBack callback) {
		EMClient.getInstance().logout(unbindDeviceToken);
		if (callback != null) {
			callback.onSuccess();
		}
	}
}
