package com.calnenix.android.storesecretary.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

/**
 * 行为 SlideView 的列表：按下时找出手指下的行，之后的触摸也交给它滑动（露出删除按钮）
 */
public class DeleteListView extends ListView {

    private SlideView focusedItem;

    public DeleteListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            int position = pointToPosition((int) event.getX(), (int) event.getY());
            // getChildAt counts only visible rows, so the first visible position is subtracted:
            // position 12 with 10 first visible is child 2.
            View child = position == INVALID_POSITION ? null : getChildAt(position - getFirstVisiblePosition());
            // A row that is not a SlideView, or empty space, clears the target, so the following
            // moves go to no row.
            focusedItem = child instanceof SlideView ? (SlideView) child : null;
        }
        if (focusedItem != null) {
            focusedItem.onRequireTouchEvent(event);
        }
        // The list still handles every event, so scrolling and item clicks keep working.
        return super.onTouchEvent(event);
    }
}
