// The navigation SDK's speed sample of motion detection (missing from the first commit; written
// from MotionDetector): speed v in km/h, sortSum e and type t; -1 is an empty sample.
package com.baidu.navisdk.framework.vmsr;

public class SpeedSample {
    public float v = -1;
    public float e = -1;
    public int t = -1;
}
