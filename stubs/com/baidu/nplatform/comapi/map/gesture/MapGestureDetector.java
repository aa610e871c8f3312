// The map's gesture detector (missing from the first commit; written from TouchGestureHandler,
// which keeps its callbacks and clears them on a new touch; nothing else of it is called).
package com.baidu.nplatform.comapi.map.gesture;

public class MapGestureDetector {
    public interface GestureCallback {
    }
}
