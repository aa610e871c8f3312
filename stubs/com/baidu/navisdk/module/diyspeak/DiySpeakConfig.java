// The navigation SDK's custom-broadcast config (missing from the first commit; written from
// DiySpeakHelper's calls): the broadcast mode and the custom-broadcast switch, as the host last set
// them (none until it does).
package com.baidu.navisdk.module.diyspeak;

public class DiySpeakConfig {
    public static DiySpeakConfig config;

    private final int mode;
    private final boolean enabled;

    public DiySpeakConfig(int mode, boolean enabled) {
        this.mode = mode;
        this.enabled = enabled;
    }

    public int getMode() {
        return mode;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
