/*
 * Receives the push token from the HMS push library and only logs whether a usable token arrived;
 * the token is not stored or passed on.
 */
package com.calnenix.android.storesecretary.receiver;

import android.content.Context;
import android.os.Bundle;

import com.huawei.hms.support.api.push.PushReceiver;
import com.hyphenate.util.EMLog;

public class HMSPushReceiver extends PushReceiver {
	private static final String TAG = "HMSPushReceiver";

	@Override
	public void onToken(Context context, String token, Bundle extras) {
		// A null or empty token counts as a failed registration.
		if (token == null || token.equals("")) {
			EMLog.e("HWHMSPush", "register huawei hms push token fail!");
		} else {
			EMLog.d("HWHMSPush", "register huawei hms push token success token:" + token);
		}
	}

}
