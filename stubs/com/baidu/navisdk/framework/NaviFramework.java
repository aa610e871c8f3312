// Stand-in for the navigation SDK's framework host (the host program is not here, served by no
// registry): a memory trim goes to the application's component callbacks on the main thread, as
// Android's own would.
package com.baidu.navisdk.framework;

import android.app.Application;
import android.content.ComponentCallbacks2;
import android.os.Handler;
import android.os.Looper;

public class NaviFramework {
    public static void trimMemory() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                ((Application) FrameworkContext.getInstance().getContext()).onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_RUNNING_LOW);
            }
        });
    }
}
