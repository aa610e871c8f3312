// Stand-in for the host adapter's settings of the navigation SDK (the host is not here, served by
// no registry): keeps the switch the SDK sets.
package com.baidu.navisdk.adapter.impl;

public class NavAdapterSettings {
    private static final NavAdapterSettings INSTANCE = new NavAdapterSettings();
    private boolean enabled = true;

    public static NavAdapterSettings getInstance() {
        return INSTANCE;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
