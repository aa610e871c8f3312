/*
 * Sends one-finger vertical drags through TouchGestureHandler over a MapController that starts at
 * level 10. Each move changes the zoom by its distance from the previous touch point, measured
 * against the screen height. One screen height is 20 / ln 2 ≈ 28.85 levels, with up zooming in,
 * and the level stays within 3 to 20. After UP or CANCEL, further moves leave the level unchanged.
 */
package com.baidu.nplatform.comapi.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;

import com.baidu.navisdk.util.common.ScreenUtil;
import com.baidu.nplatform.comapi.basestruct.MapStatus2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A finger dragged up and down the map zooms it in and out. */
@RunWith(RobolectricTestRunner.class)
public class TouchGestureHandlerTest {

    /**
     * x stays at 100 and both times are 0, so only y and the action differ between events.
     */
    private static MotionEvent touch(int action, float y) {
        return MotionEvent.obtain(0, 0, action, 100, y, 0);
    }

    @Test
    public void draggingUpZoomsInAndDownZoomsOutWithinTheMapsLevels() {
        MapController map = new MapController();
        MapStatus2 status = map.getMapStatus();
        status.level = 10;
        map.setMapStatus(status, MapController.AnimationType.eAnimationNone);
        TouchGestureHandler handler = new TouchGestureHandler(map);
        // Offsets are taken against this height, so the moves below are fractions of the screen.
        float height = ScreenUtil.getInstance().getHeightPixels();

        assertTrue(handler.onTouchEvent(touch(MotionEvent.ACTION_DOWN, height)));
        assertTrue(handler.onTouchEvent(touch(MotionEvent.ACTION_MOVE, height * 3 / 4)));
        // A quarter-screen move up adds 28.85 / 4 ≈ 7.21, giving about 17.21.
        assertEquals("a quarter screen up", 10 + 20 / Math.log(2) / 4, map.getZoomLevel(), 0.01);
        handler.onTouchEvent(touch(MotionEvent.ACTION_MOVE, height / 4));
        // From 3/4 to 1/4 is half a screen up: 17.21 + 14.43 ≈ 31.6, held at 20.
        assertEquals(20, map.getZoomLevel(), 0);
        handler.onTouchEvent(touch(MotionEvent.ACTION_MOVE, height));
        // From 1/4 back to the bottom is 3/4 of a screen down: 20 − 21.64 ≈ −1.6, held at 3; this
        // shows the change counts from the last point, not the first.
        assertEquals(3, map.getZoomLevel(), 0);

        // Lifting the finger is consumed as well, and it ends the drag.
        assertTrue(handler.onTouchEvent(touch(MotionEvent.ACTION_UP, height)));
        handler.onTouchEvent(touch(MotionEvent.ACTION_MOVE, 0));
        assertEquals("no drag after the finger lifts", 3, map.getZoomLevel(), 0);

        // A touch the parent view takes over ends with CANCEL instead of UP.
        handler.onTouchEvent(touch(MotionEvent.ACTION_DOWN, height));
        // CANCEL ends the drag as UP does, so the move after it changes nothing.
        handler.onTouchEvent(touch(MotionEvent.ACTION_CANCEL, height));
        handler.onTouchEvent(touch(MotionEvent.ACTION_MOVE, 0));
        assertEquals("no drag after a cancel", 3, map.getZoomLevel(), 0);
    }
}
