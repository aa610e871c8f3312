package com.calnenix.android.storesecretary.home;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;

/**
 * A grid that lays out all its items at full height and does not scroll by itself, for picture
 * grids inside a list row or a scrolling page (the page around it scrolls).
 */
public class FullyGridLayoutManager extends GridLayoutManager {

    public FullyGridLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout) {
        super(context, spanCount, orientation, reverseLayout);
    }

    /**
     * Both directions report false, so touch scrolls go to the enclosing view and the grid never
     * scrolls its own content.
     */
    @Override
    public boolean canScrollVertically() {
        return false;
    }

    @Override
    public boolean canScrollHorizontally() {
        return false;
    }
}
