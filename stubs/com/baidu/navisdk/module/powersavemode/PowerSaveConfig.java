// The navigation SDK's power-save settings (missing from the first commit; written from
// BrightnessController): the reduced screen brightness (0 to 255) at 80%, 50% and 20% battery, for
// a screen the user keeps bright (High, restored to 178) or normal (Normal, restored to 128).
package com.baidu.navisdk.module.powersavemode;

public class PowerSaveConfig {
    public static class Brightness {
        public static class High {
            public static final int medium = 153;
            public static final int low = 128;
            public static final int critical = 102;
        }

        public static class Normal {
            public static final int medium = 102;
            public static final int low = 77;
            public static final int critical = 51;
        }
    }
}
