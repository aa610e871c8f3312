/*
 * Final static helper that holds a private counter and exposes reset.
 */
package com.baidu.navisdk.module.ugc;

public final class UgcHelper {

    private static int sCount = 0;

    public static void reset() {
    }
}
