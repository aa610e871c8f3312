/*
 * Stores the chat alert settings in the private SharedPreferences file im_settings. A missing key
 * reads as true, so sound and vibration are both on until switched off. The setters use apply,
 * which writes to disk in the background while the new value can be read at once.
 */
package com.calnenix.android.storesecretary.im;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 聊天的本地设置：新消息提示音、新消息振动，默认都打开
 */
public class DemoModel {
    private static final String PREFS_NAME = "im_settings";
    private static final String KEY_MSG_SOUND = "msg_sound";
    private static final String KEY_MSG_VIBRATE = "msg_vibrate";

    private final SharedPreferences prefs;

    public DemoModel(Context context) {
        prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public boolean getSettingMsgSound() {
        return prefs.getBoolean(KEY_MSG_SOUND, true);
    }

    public void setSettingMsgSound(boolean on) {
        prefs.edit().putBoolean(KEY_MSG_SOUND, on).apply();
    }

    public boolean getSettingMsgVibrate() {
        return prefs.getBoolean(KEY_MSG_VIBRATE, true);
    }

    public void setSettingMsgVibrate(boolean on) {
        prefs.edit().putBoolean(KEY_MSG_VIBRATE, on).apply();
    }
}
