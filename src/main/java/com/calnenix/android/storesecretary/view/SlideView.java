package com.calnenix.android.storesecretary.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Scroller;

import com.calnenix.android.storesecretary.R;

/**
 * 可左滑的列表行：内容在左，滑开后露出右边的按钮区（left_holder、right_holder）。
 * 由 DeleteListView 把触摸交给按下的那一行（onRequireTouchEvent）；状态变化告诉 OnSlideListener
 * （SLIDE_STATUS_OFF 0、SLIDE_STATUS_START_SCROLL 1、SLIDE_STATUS_ON 2）
 */
public class SlideView extends LinearLayout {

    public static final int SLIDE_STATUS_OFF = 0;
    public static final int SLIDE_STATUS_START_SCROLL = 1;
    public static final int SLIDE_STATUS_ON = 2;

    public interface OnSlideListener {
        void onSlide(View view, int status);
    }

    private FrameLayout viewContent;
    private View holder;
    private Scroller scroller;
    private OnSlideListener onSlideListener;
    /**
     * How far a finger must move before the touch counts as a drag rather than a tap.
     */
    private int touchSlop;
    private float downX;
    private int downScrollX;
    private boolean mIsMoveClick;

    public SlideView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        scroller = new Scroller(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // The merge layout is inflated into this view and supplies view_content and holder.
        LayoutInflater.from(context).inflate(R.layout.slide_view_merge, this);
        viewContent = (FrameLayout) findViewById(R.id.view_content);
        holder = findViewById(R.id.holder);
    }

    public void setContentView(View view) {
        viewContent.addView(view);
    }

    public void setOnSlideListener(OnSlideListener onSlideListener) {
        this.onSlideListener = onSlideListener;
    }

    /** 真正点下去时滑动过，则这次点击不算点击 */
    public boolean ismIsMoveClick() {
        return mIsMoveClick;
    }

    /** 立刻合上，不动画 */
    public void reset() {
        scroller.abortAnimation();
        scrollTo(0, 0);
        mIsMoveClick = false;
    }

    /** 动画合上 */
    public void shrink() {
        // An already closed row neither animates nor sends a status.
        if (getScrollX() != 0) {
            smoothScrollTo(0);
            notifyStatus(SLIDE_STATUS_OFF);
        }
    }

    /**
     * 开着的行合上；返回是否原本就已合上
     */
    public boolean close() {
        if (getScrollX() == 0) {
            return true;
        }
        shrink();
        return false;
    }

    public void onRequireTouchEvent(MotionEvent event) {
        // Read on every event because the width is 0 before layout.
        int holderWidth = holder.getWidth();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                scroller.abortAnimation();
                downX = event.getX();
                downScrollX = getScrollX();
                mIsMoveClick = false;
                // Sent on every down, even when the touch turns out to be a plain tap.
                notifyStatus(SLIDE_STATUS_START_SCROLL);
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = downX - event.getX();
                // Once past the slop the flag stays true until the next down, so dragging back to
                // the start still does not count as a click.
                if (Math.abs(dx) > touchSlop) {
                    mIsMoveClick = true;
                }
                if (mIsMoveClick) {
                    // Clamped to [0, holderWidth]. With a 200 px holder, a 300 px drag to the left
                    // stops at 200, and a drag to the right stops at 0.
                    int x = Math.max(0, Math.min(holderWidth, downScrollX + (int) dx));
                    scrollTo(x, 0);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Open only past half the holder width: with 200 px, a release at 101 opens and
                // one at 100 closes.
                boolean open = getScrollX() > holderWidth / 2;
                smoothScrollTo(open ? holderWidth : 0);
                notifyStatus(open ? SLIDE_STATUS_ON : SLIDE_STATUS_OFF);
                break;
        }
    }

    private void smoothScrollTo(int x) {
        int scrollX = getScrollX();
        // 2 ms per pixel, so 200 px takes 400 ms; a zero distance gives no animation.
        scroller.startScroll(scrollX, 0, x - scrollX, 0, Math.abs(x - scrollX) * 2);
        invalidate();
    }

    private void notifyStatus(int status) {
        if (onSlideListener != null) {
            onSlideListener.onSlide(this, status);
        }
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), scroller.getCurrY());
            // Keeps redrawing until the scroller reports that it has finished.
            postInvalidate();
        }
    }
}
