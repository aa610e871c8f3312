// Stand-in for the navigation SDK's task centre (served by no registry): main-thread tasks go to
// the main Looper, normal tasks to one worker thread; a task can be cancelled while it waits.
package com.baidu.navisdk.util.worker;

import android.os.Handler;
import android.os.Looper;

import com.baidu.navisdk.util.worker.loop.LoopHandler;

public class TaskScheduler {
    private static final TaskScheduler INSTANCE = new TaskScheduler();
    private final Handler main = new Handler(Looper.getMainLooper());
    private LoopHandler worker;

    public static TaskScheduler getInstance() {
        return INSTANCE;
    }

    private synchronized Handler worker() {
        if (worker == null) {
            worker = new LoopHandler("BNWorkerCenter");
        }
        return worker;
    }

    public void submitMainThreadTask(NamedTask task, TaskConfig config) {
        main.post(task);
    }

    public void submitMainThreadTaskDelay(NamedTask task, TaskConfig config, long delayMs) {
        main.postDelayed(task, delayMs);
    }

    public void submitNormalTask(NamedTask task, TaskConfig config) {
        worker().post(task);
    }

    public void submitNormalTaskDelay(NamedTask task, TaskConfig config, int delayMs) {
        worker().postDelayed(task, delayMs);
    }

    public void submitCallbackTask(final CallbackTask task, TaskConfig config) {
        worker().post(new Runnable() {
            @Override
            public void run() {
                final Object result = task.execute();
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        task.callback(result);
                    }
                });
            }
        });
    }

    /** Removes the task if it has not started; a running task is not interrupted. */
    public void cancelTask(NamedTask task, boolean mayInterrupt) {
        main.removeCallbacks(task);
        worker().removeCallbacks(task);
    }
}
