// The map's fling tracker (missing from the first commit; written from TouchGestureHandler, which
// only ends a fling when the finger lifts; nothing feeds it movement, so there is none to end).
package com.baidu.nplatform.comapi.map.gesture;

public class FlingTracker {
    public void finish() {
    }
}
