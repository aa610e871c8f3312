// Stand-in for the navigation SDK's task-centre factory (served by no registry): the task centre is
// the SDK's TaskScheduler.
package com.baidu.navisdk.util.worker;

public class TaskManagerFactory {
    public static TaskScheduler getTaskManager() {
        return TaskScheduler.getInstance();
    }
}
