// Stand-in for the Umeng update SDK (com.umeng.update), which no registry serves: the listener
// that hears the outcome of an update check (see UmengUpdateAgent for the statuses).
package com.umeng.update;

public interface UmengUpdateListener {

    void onUpdateReturned(int updateStatus, UpdateResponse updateInfo);
}
