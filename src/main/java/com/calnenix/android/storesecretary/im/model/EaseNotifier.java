package com.calnenix.android.storesecretary.im.model;

import android.app.NotificationManager;
import android.content.Context;

/**
 * 新消息通知：reset 清掉通知栏上的消息通知
 */
public class EaseNotifier {
	public static final int NOTIFY_ID = 0x0173;
	private NotificationManager notificationManager;

	public EaseNotifier(Context context) {
		notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
	}

	public void reset() {
		if (notificationManager != null) {
			notificationManager.cancel(NOTIFY_ID);
		}
	}
}
