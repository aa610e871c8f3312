// Stand-in for the Baidu location SDK (com.baidu.location), which no registry serves. The device
// position comes from Java system properties: "baidu.location.latitude" and
// "baidu.location.longitude" (degrees), "baidu.location.city" and "baidu.location.address".
// Without the two coordinates there is no fix, and the location says so the way the app checks
// for (both coordinates Double.MIN_VALUE). Each start reports one location to the listeners, on
// the main thread.
//
// The first commit's files call only isStarted() (HomeActivity, through a field of the missing
// application class); start, stop and the listener are there so that it can answer anything but
// "no".
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {

    private final List<BDLocationListener> listeners = new ArrayList<>();
    private boolean started;

    public LocationClient(Context context) {
    }

    public synchronized void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    public synchronized boolean isStarted() {
        return started;
    }

    public synchronized void start() {
        started = true;
        final BDLocation location = BDLocation.fromSettings();
        final List<BDLocationListener> targets = new ArrayList<>(listeners);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                for (BDLocationListener listener : targets) {
                    listener.onReceiveLocation(location);
                }
            }
        });
    }

    public synchronized void stop() {
        started = false;
    }
}
