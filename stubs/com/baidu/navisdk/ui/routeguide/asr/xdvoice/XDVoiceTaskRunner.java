// The navigation SDK's voice-assistant task runner (missing from the first commit; written from
// XDVoiceBusiness's calls): runs a named task on the main thread after a delay.
package com.baidu.navisdk.ui.routeguide.asr.xdvoice;

import android.os.Handler;
import android.os.Looper;

public class XDVoiceTaskRunner {
    public static void runDelayed(String name, Runnable task, int delayMillis) {
        new Handler(Looper.getMainLooper()).postDelayed(task, delayMillis);
    }
}
