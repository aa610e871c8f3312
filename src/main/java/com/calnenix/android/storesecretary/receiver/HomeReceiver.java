/*
 * Turns two custom broadcast actions into empty messages on the Handler given at construction, so
 * the owner reacts on that Handler's thread; any other action is ignored.
 */
package com.calnenix.android.storesecretary.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

/**
* 广播
*/

public class HomeReceiver extends BroadcastReceiver{
	public static final String NOTICE_ACTION_HOME = "notice_action_home111";
	public static final String NOTICE_ACTION_ADDRESS = "notice_action_address";
	/**
	 * The owner's Handler sees these as msg.what: 9001 for the home action and 9002 for the
	 * address action.
	 */
	public static final int NOTICE_HOME_MESSAGE_ID = 9001;
	public static final int NOTICE_ADDRESS = 9002;
	Handler handler = null;
	/**
	 * The Handler must be non-null when a matching action arrives, because onReceive uses it
	 * without a check.
	 */
	public HomeReceiver(Handler handler){
		this.handler = handler;
	}
	@Override
	public void onReceive(Context context, Intent intent) {
		if(NOTICE_ACTION_HOME.equals(intent.getAction())){
			handler.sendEmptyMessage(NOTICE_HOME_MESSAGE_ID);
		}else if (NOTICE_ACTION_ADDRESS.equals(intent.getAction())){
			handler.sendEmptyMessage(NOTICE_ADDRESS);
		}

	}

}
