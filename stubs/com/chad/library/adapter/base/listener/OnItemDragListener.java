// Stand-in for BaseRecyclerViewAdapterHelper's OnItemDragListener (com.chad.library, not served by
// any registry): told when a row drag starts, each time the dragged row passes another, and when
// it ends.
package com.chad.library.adapter.base.listener;

import android.support.v7.widget.RecyclerView;

public interface OnItemDragListener {
    void onItemDragStart(RecyclerView.ViewHolder viewHolder, int pos);

    /** Called after the adapter has moved the item from "from" to "to" in its data. */
    void onItemDragMoving(RecyclerView.ViewHolder source, int from, RecyclerView.ViewHolder target, int to);

    void onItemDragEnd(RecyclerView.ViewHolder viewHolder, int pos);
}
