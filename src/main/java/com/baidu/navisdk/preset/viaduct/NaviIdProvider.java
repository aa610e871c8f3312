/*
 * Returns AccountManager2.getNaviIds() unchanged through one static getter.
 */
package com.baidu.navisdk.preset.viaduct;

import com.baidu.navisdk.framework.AccountManager2;

public final class NaviIdProvider {

    public static int[] getNaviIdList() {
        return AccountManager2.getNaviIds();
    }
}
