// Stand-in for the navigation SDK's speech module switch (a device piece, served by no registry):
// keeps the switches; no recogniser runs.
package com.baidu.navisdk.module.asr;

public class AsrModuleManager {
    private static final AsrModuleManager INSTANCE = new AsrModuleManager();
    private boolean enabled;
    private boolean asrEnabled;

    public static AsrModuleManager getInstance() {
        return INSTANCE;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setAsrEnabled(boolean asrEnabled) {
        this.asrEnabled = asrEnabled;
    }
}
