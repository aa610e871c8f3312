/*
 * Turns a single-finger vertical drag into map zoom. ACTION_DOWN records the current zoom, finger
 * Y and a pixels-to-zoom scale; each ACTION_MOVE converts the Y change into a zoom change clamped
 * to 3..20 and applies it without animation. ACTION_UP forwards the event to the controller and
 * treats a press shorter than 100 ms as a double touch through BNMapController. The touching flag
 * keeps down and up handling paired.
 */
package com.baidu.nplatform.comapi.map;

import android.view.MotionEvent;

import com.baidu.navisdk.comapi.mapcontrol.BNMapController;
import com.baidu.navisdk.util.common.ScreenUtil;
import com.baidu.nplatform.comapi.basestruct.MapStatus2;
import com.baidu.nplatform.comapi.map.gesture.FlingTracker;
import com.baidu.nplatform.comapi.map.gesture.MapGestureDetector;

public class TouchGestureHandler {
    private MapController mapController;
    private float startZoom;
    private float lastZoom;
    private float lastY;
    private boolean moved = false;
    private MapGestureDetector.GestureCallback startListener;
    private MapGestureDetector.GestureCallback endListener;
    private MapGestureDetector.GestureCallback moveListener;
    private float zoomScale;
    private FlingTracker flingTracker = new FlingTracker();
    private boolean touching = false;
    public boolean enabled = true;
    private long downTime;
    private long upTime;
    private int ignoredCount = 0;
    private int pointerLimit = 3;

    public TouchGestureHandler(MapController controller) {
        mapController = controller;
    }

    /**
     * Returns early without updating downTime when no map or status exists, so the press timer
     * keeps the previous value.
     */
    private void onTouchDown(MotionEvent event) {
        if (mapController.getNativeMap() == null)
            return;
        if (mapController.getMapStatus() == null)
            return;

        startZoom = mapController.getZoomLevel();
        lastZoom = startZoom;
        lastY = event.getY();
        // zoomScale = 20 / screen height / ln 2; e.g. height 2000 gives about 0.0144 zoom levels
        // per pixel, and with height 0 the previous scale is kept.
        double v = Math.log(2);
        int h = ScreenUtil.getInstance().getHeightPixels();
        if (v > 1e-7 || v < -1e-7) {
            if (h != 0)
                zoomScale = (float) (20f / h / v);
        }
        downTime = System.currentTimeMillis();
    }

    //返回为TRUE则消耗本事件
    public boolean onTouchEvent(MotionEvent event) {
        boolean consumed = false;
        // Secondary-pointer actions carry index bits, match no case and return false.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A repeated ACTION_DOWN while already touching is consumed but does not reset the
                // start values.
                if (!touching) {
                    touching = true;
                    onTouchDown(event);
                    resetGestures(event);
                }
                consumed = true;
                break;
            case MotionEvent.ACTION_MOVE:
                if (touching)
                    onTouchMove(event);
                consumed = true;
                break;
            case MotionEvent.ACTION_UP:
                upTime = System.currentTimeMillis();
                // The controller gets every ACTION_UP, even one without a matching down.
                mapController.handleTouchUp(event);
                mapController.onTouchFinished();
                if (touching) {
                    onTouchUp(event);
                    touching = false;
                }
                consumed = true;
                // Measures press duration from the last down to this up, not the gap between two
                // taps.
                if (upTime - downTime < 100) {
                    BNMapController.getInstance().handleDoubleTouch(event);
                }
                break;
            // Cancel ends the gesture but is not reported as consumed.
            case MotionEvent.ACTION_CANCEL:
                if (touching) {
                    onTouchUp(event);
                    touching = false;
                }
                break;
        }
        return consumed;
    }

    private void onTouchUp(MotionEvent event) {
        flingTracker.finish();
    }

    private void onTouchMove(MotionEvent event) {
        onPinch(event);
    }

    //重置手势，在点击时调用
    private void resetGestures(MotionEvent event) {
        startListener = null;
        moveListener = null;
        endListener = null;
    }

    private void onPinch(MotionEvent event) {
        zoomBy(event);
    }

    /**
     * Relies on lastY and zoomScale from onTouchDown; e.g. level 10, scale 0.0144, finger moving
     * down 50 px gives unit -0.72 and level 9.28, and moving up zooms in.
     */
    public void zoomBy(MotionEvent event) {
        MapStatus2 mapStatus = mapController.getMapStatus();
        if (mapStatus == null)
            return;
        float deltaY = event.getY() - lastY;
        float unit = zoomScale * -deltaY;
        startZoom = mapStatus.level;
        // The clamped level is written into the status object and into startZoom at once.
        startZoom = mapStatus.level = Math.min(Math.max(startZoom + unit, 3), 20);
        lastY = event.getY();
        // No animation, so the map follows the finger on every move.
        mapController.setMapStatus(mapStatus, MapController.AnimationType.eAnimationNone);

    }
}
