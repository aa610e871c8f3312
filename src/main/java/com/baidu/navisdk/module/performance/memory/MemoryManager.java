/*
 * Runs a repeating memory trim on a named loop handler while started. start() sets the running
 * flag and posts message 701 with a five-minute delay. Each delivery trims memory and posts the
 * next one, so only one release is pending per start. stop() clears the flag and removes any
 * queued 701 message. The public enabled flag blocks both trimming and re-posting.
 */
package com.baidu.navisdk.module.performance.memory;

import android.os.Handler;
import android.os.Message;

import com.baidu.navisdk.framework.NaviFramework;
import com.baidu.navisdk.util.worker.loop.LoopHandler;

public class MemoryManager {

    private static MemoryManager instance;
    private boolean running = false;

    public boolean enabled = true;

    /**
     * Lazily creates the shared instance with a second null check inside the class lock, so
     * threads that race past the first check still build only one manager.
     */
    public static MemoryManager getInstance() {
        if (instance == null) {
            synchronized (MemoryManager.class) {
                if (instance == null) {
                    instance = new MemoryManager();
                }
            }
        }
        return instance;
    }

    // Releases memory and re-arms itself every five minutes while running.
    private Handler handler = new LoopHandler("BNMemoryManager") {
        @Override
        public void onMessage(Message msg) {
            if (msg.what == 701) {
                // A message already in the queue when stop() ran finds running false here and
                // neither trims nor re-arms.
                if (running) {
                    releaseMemory();
                    scheduleRelease();
                }
            }
        }
    };

    public void start() {
        running = true;
        scheduleRelease();
    }

    public void stop() {
        running = false;
        handler.removeMessages(701);
    }

    private void releaseMemory() {
        if (!enabled) {
            return;
        }
        NaviFramework.trimMemory();
    }

    private void scheduleRelease() {
        // When disabled, no new message is posted, so the loop ends until start() is called again.
        if (!enabled) {
            return;
        }
        handler.sendEmptyMessageDelayed(701, 300 * 1000);
    }
}
