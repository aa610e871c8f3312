/*
 * Runs a task on the Android main thread: directly when already on it, otherwise by submitting a
 * named main-thread task to TaskScheduler.
 */
package com.baidu.navisdk.module.routeresult.framework.utils;

import android.os.Looper;

import com.baidu.navisdk.util.worker.NamedTask;
import com.baidu.navisdk.util.worker.TaskConfig;
import com.baidu.navisdk.util.worker.TaskScheduler;

public class MainThreadRunner {
    public static void runOnMainThread(String taskName, final Runnable task) {
        // Compares the main looper's thread with the current one; when they match, the task
        // finishes before this method returns instead of being deferred.
        final boolean isMainThread = Looper.getMainLooper().getThread() == Thread.currentThread();
        if (isMainThread) {
            task.run();
            return;
        }

        TaskScheduler.getInstance().submitMainThreadTask(new NamedTask(taskName, null) {
            @Override
            protected Object execute() {
                return runTask();
            }

            protected String runTask() {
                if (task != null) {
                    task.run();
                }
                return null;
            }
        }, new TaskConfig(3, 0));
    }
}
