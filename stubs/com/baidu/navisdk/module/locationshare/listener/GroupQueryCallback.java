// Stand-in for the navigation SDK's answer to a query of the user's groups (served by no
// registry).
package com.baidu.navisdk.module.locationshare.listener;

public interface GroupQueryCallback {
    void onQueryResult(int errorCode);

    void onQueryFailed();
}
