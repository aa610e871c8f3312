/*
 * Lazy singleton that creates one EaseNotifier with the application object, so the notifier
 * outlives activities and is shared by all callers of getNotifier.
 */
package com.calnenix.android.storesecretary.im.controller;

import com.calnenix.android.storesecretary.MyApplication;
import com.calnenix.android.storesecretary.im.model.EaseNotifier;

/**
 * 聊天界面的全局入口，持有新消息通知
 */
public class EaseUI {
	private static EaseUI instance;
	private EaseNotifier notifier;

	private EaseUI() {
		notifier = new EaseNotifier(MyApplication.getInstance());
	}

	public static synchronized EaseUI getInstance() {
		if (instance == null) {
			instance = new EaseUI();
		}
		return instance;
	}

	public EaseNotifier getNotifier() {
		return notifier;
	}
}
