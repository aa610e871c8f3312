// Stand-in for the navigation SDK's worker-loop handler (served by no registry): a Handler on its
// own named HandlerThread that hands each message to onMessage.
package com.baidu.navisdk.util.worker.loop;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

public class LoopHandler extends Handler {
    public LoopHandler() {
        this("LoopHandler");
    }

    public LoopHandler(String name) {
        super(startLooper(name));
    }

    private static Looper startLooper(String name) {
        HandlerThread thread = new HandlerThread(name);
        thread.start();
        return thread.getLooper();
    }

    @Override
    public void handleMessage(Message msg) {
        onMessage(msg);
    }

    public void onMessage(Message msg) {
    }
}
