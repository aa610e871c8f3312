/*
 * Gives the alerts for incoming IM events. vibrateAndPlayTone first asks DemoHelper whether a chat
 * screen is registered, then reads DemoModel's settings, vibrates for VIBRATE_MS and plays the
 * default notification sound as each setting allows. reset cancels the notification posted under
 * NOTIFY_ID.
 */
package com.calnenix.android.storesecretary.im.model;

import android.app.NotificationManager;
import android.content.Context;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.os.Vibrator;

import com.calnenix.android.storesecretary.im.DemoHelper;
import com.calnenix.android.storesecretary.im.DemoModel;
import com.hyphenate.chat.EMMessage;

/**
 * 新消息通知：reset 清掉通知栏上的消息通知；vibrateAndPlayTone 按聊天设置振动、响提示音
 */
public class EaseNotifier {
	/**
	 * reset cancels notifications posted under this id.
	 */
	public static final int NOTIFY_ID = 0x0173;
	/**
	 * Vibration length in milliseconds.
	 */
	private static final long VIBRATE_MS = 300;
	private Context context;
	private NotificationManager notificationManager;

	public EaseNotifier(Context context) {
		this.context = context;
		// getSystemService may return null, so reset checks the field before using it.
		notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
	}

	public void reset() {
		if (notificationManager != null) {
			notificationManager.cancel(NOTIFY_ID);
		}
	}

	/**
	 * message 为 null 时是好友邀请之类的提示；有聊天界面在前台时不提示
	 */
	public void vibrateAndPlayTone(EMMessage message) {
		if (DemoHelper.getInstance().hasForegroundActivities()) {
			return;
		}
		DemoModel model = DemoHelper.getInstance().getModel();
		if (model.getSettingMsgVibrate()) {
			// Vibrating needs the VIBRATE permission in the manifest; a null service is skipped.
			Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
			if (vibrator != null) {
				vibrator.vibrate(VIBRATE_MS);
			}
		}
		if (model.getSettingMsgSound()) {
			// The ringtone is looked up on each call. When the default notification sound cannot
			// be resolved, the ringtone is null and nothing plays.
			Ringtone ringtone = RingtoneManager.getRingtone(context, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
			if (ringtone != null) {
				ringtone.play();
			}
		}
	}
}
