/*
 * Forwards the refresh broadcast to a Handler as an empty message whose code the creator chooses,
 * so several owners can share the one action and each get their own code.
 */
package com.calnenix.android.storesecretary.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

/**
* 广播
*/

public class RefreshReceiver extends BroadcastReceiver{
	public static final String NOTICE_ACTION_FRESH = "notice_action_fresh";
	Handler handler = null;

    private int action;

	public RefreshReceiver(Handler handler, int action){
		this.handler = handler;
        this.action = action;
	}
	@Override
	public void onReceive(Context context, Intent intent) {
		if(NOTICE_ACTION_FRESH.equals(intent.getAction())){
            // A null Handler turns the broadcast into a no-op instead of a crash.
            if (handler != null) {
                handler.sendEmptyMessage(action);
            }
		}

	}

}
