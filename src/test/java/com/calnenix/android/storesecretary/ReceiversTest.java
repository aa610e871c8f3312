/*
 * Sends two broadcasts into the Robolectric application and waits for the log line each receiver
 * writes. The checks pass only when Android's delivery reaches a receiver. One broadcast is
 * limited to the app's own package, and the other is a system action sent without a package.
 */
package com.calnenix.android.storesecretary;

import static org.junit.Assert.assertTrue;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/** The app's receivers get the broadcasts Android delivers to them. */
@RunWith(RobolectricTestRunner.class)
public class ReceiversTest {

    /**
     * Polls through AppRunner.await until an entry under the tag equals the message exactly; a
     * partial match does not count.
     */
    private static boolean logged(String tag, String message) {
        return AppRunner.await(() -> ShadowLog.getLogsForTag(tag).stream().anyMatch(l -> l.msg.equals(message)));
    }

    @Test
    public void theHmsTokenReachesTheReceiverTheManifestNames() {
        // setPackage limits delivery to this app's own receivers.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("com.huawei.android.push.intent.REGISTRATION")
                .setPackage(RuntimeEnvironment.getApplication().getPackageName()).putExtra("device_token", "hms-token-1"));
        assertTrue(logged("HWHMSPush", "register huawei hms push token success token:hms-token-1"));
    }

    @Test
    public void aHeadsetPlugReachesTheReceiverRegisteredAtStart() {
        // state 1 and microphone 1 must be logged as true for both plugged and microphone.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_HEADSET_PLUG)
                .putExtra("state", 1).putExtra("microphone", 1));
        assertTrue(logged("HeadsetReceiver", "耳机插入: true, 有麦克风: true"));
    }
}
