// Stand-in for the navigation SDK's route-page task helper (served by no registry): page work
// runs on the main thread, through MainThreadRunner.
package com.baidu.navisdk.module.routeresult.framework.utils;

public class TaskUtils {
    public static void execute(String taskName, Runnable task) {
        MainThreadRunner.runOnMainThread(taskName, task);
    }
}
