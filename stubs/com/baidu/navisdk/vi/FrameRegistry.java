// Stand-in for the navigation engine's message registry (native, served by no registry): keeps
// the observers; the engine is not here, so no engine message arrives.
package com.baidu.navisdk.vi;

import com.baidu.navisdk.comapi.base.BaseObserver;

import java.util.concurrent.CopyOnWriteArrayList;

public class FrameRegistry {
    private static final CopyOnWriteArrayList<BaseObserver> observers = new CopyOnWriteArrayList<>();

    public static void register(BaseObserver observer) {
        observer.careAbout();
        observers.addIfAbsent(observer);
    }

    public static void unregister(BaseObserver observer) {
        observers.remove(observer);
    }
}
