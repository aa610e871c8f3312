// Stand-in for the navigation SDK's task with a result callback (served by no registry): execute()
// runs on a worker, callback(result) on the main thread.
package com.baidu.navisdk.util.worker;

public abstract class CallbackTask extends NamedTask {
    public CallbackTask(String taskName, Object inData) {
        super(taskName, inData);
    }

    public abstract void callback(Object result);
}
