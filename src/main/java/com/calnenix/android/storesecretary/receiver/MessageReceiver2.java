/*
 * Maps four broadcast actions to four message codes and posts the matching code as an empty
 * message to the Handler passed in. The receiver keeps no other state, so the Handler's owner
 * decides what each code means.
 */
package com.calnenix.android.storesecretary.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

/**
* 广播
*/

public class MessageReceiver2 extends BroadcastReceiver {
  public static final String TYPE_MESSAGE = "type_message";
  public static final String TYPE_ACTIVE = "type_active";
  public static final String TYPE_GONGQIU = "type_gongqiu";
  public static final String TYPE_MY = "type_my";

  /**
   * One code per action, in the same order as the TYPE_ constants; they must stay distinct so the
   * Handler can tell them apart.
   */
  public static final int ID_MESSAGE = 2102785;
  public static final int ID_ACTIVE = 2102786;
  public static final int ID_GONGQIU = 2102787;
  public static final int ID_MY = 2102788;


  private Handler handler = null;

  /**
   * The Handler must be non-null before any of the four actions arrives.
   */
  public MessageReceiver2(Handler handler) {
    this.handler = handler;
  }

  @Override
  public void onReceive(Context context, Intent intent) {
    // Each comparison puts the constant first, so a null action matches nothing and is ignored.
    String type = intent.getAction();

    if (TYPE_MESSAGE.equals(type)) {
      handler.sendEmptyMessage(ID_MESSAGE);
    } else if (TYPE_ACTIVE.equals(type)) {
      handler.sendEmptyMessage(ID_ACTIVE);
    } else if (TYPE_GONGQIU.equals(type)) {
      handler.sendEmptyMessage(ID_GONGQIU);
    } else if (TYPE_MY.equals(type)) {
      handler.sendEmptyMessage(ID_MY);
    }


  }
}
