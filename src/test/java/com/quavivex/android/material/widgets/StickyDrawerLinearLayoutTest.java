/*
 * Lays out a vertical StickyDrawerLinearLayout holding a 200-pixel view above a match-parent
 * anchor, then lays it out a second time. After the second pass the scroller must report an anchor
 * size of 200 and the layout must be 200 pixels taller than after the first pass.
 */
package com.quavivex.android.material.widgets;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StickyDrawerLinearLayoutTest {

    @Test
    public void theMeasureThatTakesTheAnchorMakesRoomToScrollItAway() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        StickyDrawerLinearLayout drawer = new StickyDrawerLinearLayout(activity, null);
        drawer.setOrientation(LinearLayout.VERTICAL);
        // The 200-pixel first child is the amount the final checks expect as both the anchor size
        // and the extra height.
        drawer.addView(new View(activity), new LinearLayout.LayoutParams(-1, 200));
        View anchor = new View(activity);
        drawer.addView(anchor, new LinearLayout.LayoutParams(-1, -1));
        drawer.setAnchorView(anchor);
        activity.setContentView(drawer);
        // Idling the main looper runs the pending layout, so getHeight() returns a real height.
        shadowOf(Looper.getMainLooper()).idle();
        int shown = drawer.getHeight();
        // The second layout pass is the one the checks look at; the first gives the height it is
        // compared with.
        drawer.requestLayout();
        shadowOf(Looper.getMainLooper()).idle();
        // mScroller is read directly, which works because the test shares the widget's package.
        assertEquals(200, (int) drawer.mScroller.getAnchorSize());
        assertEquals(shown + 200, drawer.getHeight());
    }
}
