// Stand-in for the navigation SDK's cloud configuration (its server is not here, served by no
// registry): the built-in defaults.
package com.baidu.navisdk.module.cloudconfig;

public class CloudConfigManager {
    private static final CloudConfigManager INSTANCE = new CloudConfigManager();
    public final LocationShareConfig locationShareConfig = new LocationShareConfig();
    public final VoiceConfig voiceConfig = new VoiceConfig();

    public static CloudConfigManager getInstance() {
        return INSTANCE;
    }

    public static class LocationShareConfig {
        public long offlineThresholdSeconds = 300;
        public int uploadIntervalSec = 10;
        public int timerIntervalSec = 10;
        public double distanceThreshold = 10;
    }

    public static class VoiceConfig {
        public String mixVoiceIds = "";
    }
}
