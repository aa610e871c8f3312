// Stand-in for the navigation SDK's task settings (served by no registry): a task's module and
// priority.
package com.baidu.navisdk.util.worker;

public class TaskConfig {
    public final int module;
    public final int priority;

    public TaskConfig(int module, int priority) {
        this.module = module;
        this.priority = priority;
    }
}
