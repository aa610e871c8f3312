/*
 * Holds one process-wide switch, volatile so a write on one thread is seen by readers on any
 * other.
 */
package com.baidu.navisdk.module.ugc;

public class UgcFlag {
    private static volatile boolean enabled = false;

    public static void setEnabled(boolean b) {
        enabled = b;
    }

    public static boolean isEnabled() {
        return enabled;
    }
}
