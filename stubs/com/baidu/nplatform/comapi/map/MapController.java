// Stand-in for the map engine's controller (a renderer, served by no registry): it keeps the
// map's status (a new map shows level 12) and draws nothing; the engine is its own native map.
package com.baidu.nplatform.comapi.map;

import android.view.MotionEvent;

import com.baidu.nplatform.comapi.basestruct.MapStatus2;

public class MapController {
    public enum AnimationType { eAnimationNone }

    private float level = 12;

    public Object getNativeMap() {
        return this;
    }

    /** A copy of the current status; setMapStatus applies a changed one. */
    public MapStatus2 getMapStatus() {
        MapStatus2 status = new MapStatus2();
        status.level = level;
        return status;
    }

    public void setMapStatus(MapStatus2 status, AnimationType animation) {
        level = status.level;
    }

    public float getZoomLevel() {
        return level;
    }

    public void handleTouchUp(MotionEvent event) {
    }

    public void onTouchFinished() {
    }
}
