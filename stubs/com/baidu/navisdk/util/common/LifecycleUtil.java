// Stand-in for the navigation SDK's lifecycle registry (served by no registry): keeps the pages
// and views registered until they are released.
package com.baidu.navisdk.util.common;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

public class LifecycleUtil {
    private static final Set<Object> registered = Collections.newSetFromMap(new WeakHashMap<Object, Boolean>());

    public static void register(Object owner) {
        registered.add(owner);
    }

    public static void release(Object owner) {
        registered.remove(owner);
    }
}
