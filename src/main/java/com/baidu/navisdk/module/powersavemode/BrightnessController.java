/*
 * Lowers screen brightness by battery level while power saving is on, and puts back the system
 * setting when saving no longer applies. Every public setter updates one input and then runs
 * apply(). apply() resolves a target level, writes brightness and mode through SystemSettings only
 * when the target changes, and records the previous level, the written mode and the time.
 * loadSystemBrightness() should run first so that the restore value and mode reflect the system.
 * shouldRestore() compares live system settings against what was last written.
 */
package com.baidu.navisdk.module.powersavemode;

import android.os.SystemClock;

import com.baidu.navisdk.framework.FrameworkContext;
import com.baidu.navisdk.util.common.SystemSettings;

public class BrightnessController {

    private int defaultBrightness = 0;
    private int brightnessMode = 0;

    private int batteryLevel = 100;
    /**
     * -1 means nothing has been applied and the user's own brightness is in force.
     */
    private int appliedBrightness = -1;
    private int savedMode = -1;
    private int previousBrightness = -1;

    private boolean charging = true;
    private boolean powerSaveEnabled = false;

    private boolean interrupted = false;
    private boolean userOverride = false;
    /**
     * Elapsed-realtime timestamp of the last write, used by shouldRestore() to ignore the first
     * second after a change.
     */
    private long lastChangeTime = 0;

    private boolean brightnessHigh = true;

    /**
     * Falls back to the system brightness read at load time when no reduced level is active.
     */
    public int getTargetBrightness() {
        if (appliedBrightness == -1) {
            return defaultBrightness;
        }
        return appliedBrightness;
    }

    public int getSavedMode() {
        return savedMode;
    }

    public int getPreviousBrightness() {
        if (previousBrightness == -1) {
            return defaultBrightness;
        }
        return previousBrightness;
    }

    public boolean updateBattery(int battery, boolean charging) {
        // A negative reading keeps the last known level, so a failed battery read does not change
        // the target.
        if (battery >= 0) {
            batteryLevel = battery;
        }
        this.charging = charging;
        return apply();
    }

    // Reduced brightness for the battery level, or -1 to keep the user's setting.
    private int resolveBrightnessLevel(int battery, boolean charging) {
        if (interrupted || userOverride) {
            return -1;
        }
        if (!powerSaveEnabled) {
            return -1;
        }

        boolean high = brightnessHigh;
        int target = -1;

        // Charging does not matter at 20 or below, but the 50 and 80 tiers apply only on battery.
        // For example, 45 percent unplugged gives the low level, while 45 percent charging falls
        // through and returns -1.
        if (battery <= 20) {
            target = high ? PowerSaveConfig.Brightness.High.critical : PowerSaveConfig.Brightness.Normal.critical;
        } else if (battery <= 50 && !charging) {
            target = high ? PowerSaveConfig.Brightness.High.low : PowerSaveConfig.Brightness.Normal.low;
        } else if (battery <= 80 && !charging) {
            target = high ? PowerSaveConfig.Brightness.High.medium : PowerSaveConfig.Brightness.Normal.medium;
        }

        return target;
    }

    public void loadSystemBrightness() {
        defaultBrightness = SystemSettings.getScreenBrightness(FrameworkContext.getInstance().getContext());
        brightnessMode = SystemSettings.getScreenBrightnessMode(FrameworkContext.getInstance().getContext());
        // With mode 1, the restore value becomes 255, so the guard in apply() against raising
        // brightness above the user's level never blocks a target.
        if (brightnessMode == 1) {
            defaultBrightness = 255;
        }
    }

    public boolean setPowerSave(boolean enabled) {
        powerSaveEnabled = enabled;
        return apply();
    }

    public boolean suspend(boolean immediate) {
        interrupted = true;
        // When not immediate, only the flag is set, and the next apply() from any setter will
        // return -1 and restore.
        if (!immediate) {
            return false;
        }
        return apply();
    }

    private boolean apply() {
        int target = resolveBrightnessLevel(batteryLevel, charging);
        // If the target is unchanged but the system brightness was changed elsewhere, the live
        // value is adopted. The target then differs from it, so the reduced level is written again
        // below.
        if (target != -1 && target == appliedBrightness) {
            int current = SystemSettings.getScreenBrightness(FrameworkContext.getInstance().getContext());
            if (current != appliedBrightness) {
                appliedBrightness = current;
            }
        }
        if (target != appliedBrightness) {
            if (target == -1) {
                if (brightnessMode == 1) {
                    SystemSettings.setScreenBrightness(FrameworkContext.getInstance().getContext(), brightnessHigh ? 178 : 128);
                } else {
                    SystemSettings.setScreenBrightness(FrameworkContext.getInstance().getContext(), defaultBrightness);
                }
                SystemSettings.setScreenBrightnessMode(FrameworkContext.getInstance().getContext(), brightnessMode);
                savedMode = brightnessMode;
            } else {
                // The first reduction is skipped when it would be brighter than the user's own
                // setting. For example, a target of 150 against a default of 100 returns false and
                // leaves the screen alone.
                if (target > defaultBrightness && appliedBrightness == -1) {
                    return false;
                }
                // Switches to mode 0 before writing the level, so the fixed value is what the
                // screen uses.
                SystemSettings.setScreenBrightnessMode(FrameworkContext.getInstance().getContext(), 0);
                SystemSettings.setScreenBrightness(FrameworkContext.getInstance().getContext(), target);
                savedMode = 0;
            }
            previousBrightness = appliedBrightness;
            appliedBrightness = target;
            lastChangeTime = SystemClock.elapsedRealtime();
            return true;
        }
        return false;
    }

    public boolean resume() {
        interrupted = false;
        return apply();
    }

    public boolean shouldRestore() {
        int currentMode = SystemSettings.getScreenBrightnessMode(FrameworkContext.getInstance().getContext());
        // A mode change made outside this class since the last write always asks for a restore.
        if (savedMode >= 0 && currentMode != savedMode) {
            return true;
        }
        long now = SystemClock.elapsedRealtime();
        if (now - lastChangeTime < 1000) {
            return false;
        }
        // In mode 1 the brightness value is not compared, and the method falls through to true.
        if (currentMode != 1) {
            int current = SystemSettings.getScreenBrightness(FrameworkContext.getInstance().getContext());
            if (appliedBrightness != -1 && current != appliedBrightness) {
                return true;
            }
            if (appliedBrightness != -1 && current == appliedBrightness) {
                return false;
            }
        }
        return true;
    }

    public boolean setUserOverride(boolean state) {
        userOverride = state;
        return apply();
    }

    public void setBrightnessHigh(boolean high) {
        // Takes effect only on the next apply(), since nothing is written here.
        brightnessHigh = high;
    }

}
