// Stand-in for the navigation SDK's speech business runner (the recogniser is a device piece,
// served by no registry): no speech business runs.
package com.baidu.navisdk.module.asr.busi;

public class AsrBusiManager {
    private static final AsrBusiManager INSTANCE = new AsrBusiManager();

    public static AsrBusiManager getInstance() {
        return INSTANCE;
    }

    public boolean isRunning() {
        return false;
    }
}
