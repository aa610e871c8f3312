// The navigation SDK's speed rules of motion detection (missing from the first commit; written
// from MotionDetector): speeds in km/h, -1 unknown. A yaw or a turn is the car's at driving speed
// (from 15 km/h, MotionDetector's lowest speedRange), a pitch the phone's below it, a shake the
// phone's at any known speed; any motion counts while the car stands.
package com.baidu.navisdk.framework.vmsr;

public class SpeedFilter {
    private static final float DRIVING = 15;

    public static boolean passesYaw(float speed) {
        return speed >= DRIVING;
    }

    public static boolean passesPitch(float speed) {
        return speed >= 0 && speed < DRIVING;
    }

    public static boolean passesShake(float speed) {
        return speed >= 0;
    }

    public static boolean passesAny(float speed) {
        return speed == 0;
    }

    /** Whether the newest count samples were all taken at driving speed. */
    public static boolean passesTurn(SpeedSample[] samples, int count) {
        for (int i = samples.length - 1; i >= samples.length - count; i--) {
            if (!passesYaw(samples[i].v)) {
                return false;
            }
        }
        return true;
    }
}
