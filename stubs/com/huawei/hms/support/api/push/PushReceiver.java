// Stand-in for Huawei's HMS push (com.huawei.hms.support.api.push), which no registry serves. No
// push service is reached: a token arrives only when a test or the start sends the broadcast
// com.huawei.android.push.intent.REGISTRATION (the action a subclass's manifest entry listens for)
// carrying a "device_token" extra.
package com.huawei.hms.support.api.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public abstract class PushReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.hasExtra("device_token")) {
            onToken(context, intent.getStringExtra("device_token"), intent.getExtras());
        }
    }

    public abstract void onToken(Context context, String token, Bundle extras);
}
