// Stand-in for the navigation SDK's speech recogniser (a device piece, served by no registry):
// switched off; messages go nowhere.
package com.baidu.navisdk.asr;

public class AsrManager {
    private static final AsrManager INSTANCE = new AsrManager();

    public static AsrManager getInstance() {
        return INSTANCE;
    }

    public boolean isEnabled() {
        return false;
    }

    public void sendMessage(AsrMessage message) {
    }
}
