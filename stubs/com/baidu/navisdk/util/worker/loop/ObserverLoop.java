// Stand-in for the navigation SDK's engine-message observer (served by no registry): names the
// engine message codes it observes in careAbout(); the engine that would send them is not here.
package com.baidu.navisdk.util.worker.loop;

import android.os.Message;

import com.baidu.navisdk.comapi.base.BaseObserver;

import java.util.HashSet;
import java.util.Set;

public class ObserverLoop extends BaseObserver {
    protected final String name;
    private final Set<Integer> codes = new HashSet<>();

    public ObserverLoop(String name) {
        this.name = name;
    }

    protected void observe(int what) {
        codes.add(what);
    }

    @Override
    public void careAbout() {
    }

    public void onMessage(Message msg) {
    }
}
