/*
 * Reads the headset extras from each received broadcast and only writes them to the debug log;
 * nothing else is notified.
 */
package com.calnenix.android.storesecretary.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.hyphenate.util.EMLog;

/**
 * 监听耳机插入的广播
 */

public class HeadsetReceiver extends BroadcastReceiver {

  @Override
  public void onReceive(Context context, Intent intent) {
    // A missing extra defaults to 0, so it reads as unplugged, and the same holds for the
    // microphone flag.
    boolean isHeadSetAvailable = intent.getIntExtra("state", 0) != 0;
    String name = intent.getStringExtra("name");
    boolean hasMicroPhone = intent.getIntExtra("microphone", 0) != 0;
    EMLog.d("HeadsetReceiver", String.format("耳机插入: %b, 有麦克风: %b", isHeadSetAvailable, hasMicroPhone));
  }
}
