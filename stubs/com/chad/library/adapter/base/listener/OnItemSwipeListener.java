// Stand-in for BaseRecyclerViewAdapterHelper's OnItemSwipeListener (com.chad.library, not served
// by any registry): told when a row swipe starts, while it moves (to paint the uncovered area),
// when the row is swiped away and when the row is released.
package com.chad.library.adapter.base.listener;

import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;

public interface OnItemSwipeListener {
    void onItemSwipeStart(RecyclerView.ViewHolder viewHolder, int pos);

    void clearView(RecyclerView.ViewHolder viewHolder, int pos);

    void onItemSwiped(RecyclerView.ViewHolder viewHolder, int pos);

    /** The canvas is clipped to the area the row uncovers, with (0, 0) at its top-left corner. */
    void onItemSwipeMoving(Canvas canvas, RecyclerView.ViewHolder viewHolder, float dX, float dY, boolean isCurrentlyActive);
}
