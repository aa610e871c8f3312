// Stand-in for BaseRecyclerViewAdapterHelper's ItemDragAndSwipeCallback (com.chad.library, not
// served by any registry): the ItemTouchHelper callback that lets a BaseItemDraggableAdapter's
// rows be dragged (started by the adapter on long press) and swiped in the set directions.
package com.chad.library.adapter.base.callback;

import android.graphics.Canvas;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.View;

import com.chad.library.adapter.base.BaseItemDraggableAdapter;

public class ItemDragAndSwipeCallback extends ItemTouchHelper.Callback {

    private final BaseItemDraggableAdapter adapter;
    private int swipeMoveFlags = ItemTouchHelper.START | ItemTouchHelper.END;
    private int activeState = ItemTouchHelper.ACTION_STATE_IDLE;

    public ItemDragAndSwipeCallback(BaseItemDraggableAdapter adapter) {
        this.adapter = adapter;
    }

    /** Directions a row may be swiped in, e.g. ItemTouchHelper.START. */
    public void setSwipeMoveFlags(int swipeMoveFlags) {
        this.swipeMoveFlags = swipeMoveFlags;
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return false;
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return adapter.isItemSwipeEnable();
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
        if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
            dragFlags |= ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
        }
        return makeMovementFlags(adapter.isItemDraggable() ? dragFlags : 0,
                adapter.isItemSwipeEnable() ? swipeMoveFlags : 0);
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        super.onSelectedChanged(viewHolder, actionState);
        if (viewHolder == null) {
            return;
        }
        activeState = actionState;
        if (actionState == ItemTouchHelper.ACTION_STATE_DRAG) {
            adapter.onItemDragStart(viewHolder);
        } else if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE) {
            adapter.onItemSwipeStart(viewHolder);
        }
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
        if (activeState == ItemTouchHelper.ACTION_STATE_DRAG) {
            adapter.onItemDragEnd(viewHolder);
        } else if (activeState == ItemTouchHelper.ACTION_STATE_SWIPE) {
            adapter.onItemSwipeClear(viewHolder);
        }
        activeState = ItemTouchHelper.ACTION_STATE_IDLE;
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
        // Moves the data here and accepts every target. In the library, onMove only checks that
        // both rows share a view type, and the data is moved in onMoved.
        adapter.onItemDragMoving(source, target);
        return true;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        adapter.onItemSwiped(viewHolder);
    }

    @Override
    public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder,
                            float dX, float dY, int actionState, boolean isCurrentlyActive) {
        super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
        // Unlike the library, a swipe with dX of 0 never reaches onItemSwipeMoving.
        if (actionState != ItemTouchHelper.ACTION_STATE_SWIPE || dX == 0) {
            return;
        }
        // The listener paints the strip the row uncovers, with (0, 0) at that strip's corner.
        View item = viewHolder.itemView;
        c.save();
        if (dX > 0) {
            c.clipRect(item.getLeft(), item.getTop(), item.getLeft() + dX, item.getBottom());
            c.translate(item.getLeft(), item.getTop());
        } else {
            c.clipRect(item.getRight() + dX, item.getTop(), item.getRight(), item.getBottom());
            c.translate(item.getRight() + dX, item.getTop());
        }
        adapter.onItemSwiping(c, viewHolder, dX, dY, isCurrentlyActive);
        c.restore();
    }
}
