// Stand-in for SlideCutListView, which one file imports from the pulltorefresh package although the
// served pulltorefresh apklib has no such class: a ListView whose rows can be dragged sideways; a
// row let go after more than a third of the width slides out and is reported to the RemoveListener
// (which deletes it); resetItemView puts the slid row view back.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ListView;

public class SlideCutListView extends ListView {

    public enum RemoveDirection {
        RIGHT, LEFT
    }

    public interface RemoveListener {
        void removeItem(RemoveDirection direction, int position);
    }

    private final int touchSlop;
    private RemoveListener removeListener;
    private View slideView;
    private int slidePosition;
    private float downX;
    private float downY;
    private boolean sliding;

    public SlideCutListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setRemoveListener(RemoveListener removeListener) {
        this.removeListener = removeListener;
    }

    /** Puts the last slid row view back in place, e.g. after its item was removed. */
    public void resetItemView() {
        if (slideView != null) {
            slideView.setTranslationX(0);
            slideView = null;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                sliding = false;
                resetItemView();
                slidePosition = pointToPosition((int) downX, (int) downY);
                boolean isRow = slidePosition >= getHeaderViewsCount()
                        && slidePosition < getCount() - getFooterViewsCount();
                slideView = isRow ? getChildAt(slidePosition - getFirstVisiblePosition()) : null;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - downX;
                if (!sliding && slideView != null && Math.abs(dx) > touchSlop
                        && Math.abs(dx) > Math.abs(ev.getY() - downY)) {
                    sliding = true;
                    MotionEvent cancel = MotionEvent.obtain(ev);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.onTouchEvent(cancel);
                    cancel.recycle();
                }
                if (sliding) {
                    slideView.setTranslationX(dx);
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (sliding) {
                    sliding = false;
                    float moved = ev.getX() - downX;
                    if (ev.getActionMasked() == MotionEvent.ACTION_UP && Math.abs(moved) > getWidth() / 3f) {
                        slideView.setTranslationX(moved > 0 ? getWidth() : -getWidth());
                        if (removeListener != null) {
                            removeListener.removeItem(moved > 0 ? RemoveDirection.RIGHT : RemoveDirection.LEFT,
                                    slidePosition);
                        }
                    } else {
                        slideView.setTranslationX(0);
                    }
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onTouchEvent(ev);
    }
}
