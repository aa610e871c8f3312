// Stand-in for the navigation SDK's named task (served by no registry): a Runnable with a name and
// input data whose work is execute().
package com.baidu.navisdk.util.worker;

public abstract class NamedTask implements Runnable {
    protected final String taskName;
    protected Object inData;

    public NamedTask(String taskName) {
        this(taskName, null);
    }

    public NamedTask(String taskName, Object inData) {
        this.taskName = taskName;
        this.inData = inData;
    }

    protected abstract Object execute();

    @Override
    public void run() {
        execute();
    }
}
