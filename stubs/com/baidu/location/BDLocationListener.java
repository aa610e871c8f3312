// Stand-in for the Baidu location SDK (com.baidu.location), which no registry serves: hears the
// location a started LocationClient reports.
package com.baidu.location;

public interface BDLocationListener {

    void onReceiveLocation(BDLocation location);
}
