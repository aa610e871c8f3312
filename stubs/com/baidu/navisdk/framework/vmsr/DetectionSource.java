// The navigation SDK's detector contract (missing from the first commit; written from
// MotionDetector, which implements it, and DetectorHub, which drives its detectors).
package com.baidu.navisdk.framework.vmsr;

public interface DetectionSource {
    /** Starts listening to the detector's sensor. */
    void start();

    /** Whether the detector has detected its motion since its last reset. */
    boolean hasResult();
}
