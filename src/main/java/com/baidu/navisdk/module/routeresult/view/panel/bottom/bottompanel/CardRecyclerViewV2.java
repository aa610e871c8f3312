/*
 * RecyclerView for bottom-panel cards that sets its own height to the screen height minus the
 * panel and status bar. It shares scrolling with an outer page through a
 * RouteResultScrollListener. trackTouch records each drag step. onTouchEvent uses that step to
 * tell whether the list sits at its start and is being pulled down; if so it hands scrolling to
 * the outer page, and otherwise it scrolls itself. onInterceptTouchEvent passes the last
 * top-or-not result to the listener again before each event.
 */
package com.baidu.navisdk.module.routeresult.view.panel.bottom.bottompanel;

import android.content.Context;
import android.os.Build;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.baidu.mapframework.widget.PageScrollStatus;
import com.baidu.navisdk.module.routeresult.RouteResultManager;
import com.baidu.navisdk.module.routeresult.interfaces.RouteResultScrollListener;
import com.baidu.navisdk.module.routeresult.model.RouteResultModel;
import com.baidu.navisdk.util.common.LogUtil;
import com.baidu.navisdk.util.common.ScreenUtil;

public class CardRecyclerViewV2 extends RecyclerView {

    /**
     * Raw screen coordinates of the last event, and the movement since the previous move event
     * rather than since the finger went down.
     */
    private double lastX, lastY, deltaX, deltaY;

    private GestureDetector gestureDetector;

    private RouteResultScrollListener scrollCallback;

    /**
     * Result of the last at-top check in onTouchEvent, which onInterceptTouchEvent reuses.
     */
    private boolean isAtTop = false;

    public CardRecyclerViewV2(Context context) {
        this(context, null);
    }

    public CardRecyclerViewV2(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CardRecyclerViewV2(Context context, @Nullable AttributeSet attrs,
            int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initGestureDetector();
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        super.onMeasure(widthSpec, heightSpec);
        // Keeps the measured width. For the height, it picks one of two screen heights by whether
        // the navigation bar is shown, then subtracts the panel height converted from dp and the
        // status bar. For example, 1920 minus 600 minus 60 gives 1400.
        int displayHeight;
        if (ScreenUtil.getInstance().isNavibarShown()) {
            displayHeight = ScreenUtil.getInstance().getHeightPixels();
        } else {
            displayHeight = ScreenUtil.getInstance().getAbsoluteHeight();
        }

        int expectedHeight = displayHeight
                - ScreenUtil.getInstance().dip2px(
                RouteResultModel.totalPanelHeight)
                - ScreenUtil.getInstance().getStatusBarHeight(
                RouteResultManager.getInstance().getActivity());
        setMeasuredDimension(getMeasuredWidth(), expectedHeight);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        // Without a callback, touch handling is the plain RecyclerView behavior.
        if (scrollCallback == null) {
            return super.onTouchEvent(e);
        }

        trackTouch(e);
        PageScrollStatus scrollStatus = scrollCallback.getScrollStatus();
        // While the outer page is expanded and its scroll status is neither TOP nor NULL, the list
        // refuses the event and does not scroll.
        if ((scrollStatus != PageScrollStatus.TOP
                && scrollStatus != PageScrollStatus.NULL)
                && scrollCallback.isPageExpanded()) {
            // 禁止收起卡片后的滚动
            return false;
        }
        // The list is at its start when the first child's top is 0 and the first visible position
        // is 0. deltaY above 0 means the finger moved down: rawY going from 500 to 520 gives
        // deltaY 20.
        int top = getChildAt(0) == null ? 0 : getChildAt(0).getTop();
        int position = getFirstVisiblePosition();
        if (top == 0 && position == 0 && deltaY > 0) {
            isAtTop = true;
            // setScrollPosition is called only on API 21 and up, with 0 at the top and 2
            // otherwise.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                scrollCallback.setScrollPosition(0);
            }
            scrollCallback.setScrollEnabled(false);
            return false;
        } else {
            isAtTop = false;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                scrollCallback
                        .setScrollPosition(2);
            }
            scrollCallback.setScrollEnabled(true);
            // ACTION_UP always lands in this branch because trackTouch has already reset deltaY to
            // 0. Outer scrolling is enabled and then disabled again at the end of the gesture.
            if (e.getAction() == MotionEvent.ACTION_UP) {
                scrollCallback.setScrollEnabled(false);
            }
        }
        super.onTouchEvent(e);
        // Returns true whatever super returns, so the view keeps receiving the rest of the
        // gesture.
        return true;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Exceptions from the listener, including a missing callback, are logged here so the
        // intercept check still runs.
        try {
            if (isAtTop) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    scrollCallback.setScrollPosition(0);
                }
            } else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    scrollCallback
                            .setScrollPosition(2);
                }
            }
        } catch (Exception ex) {
            LogUtil.e("CardRecyclerViewV2",
                    "onInterceptTouchEvent --> onNestedScrollAccepted exception = "
                            + ex);
        }
        trackTouch(ev);
        return super.onInterceptTouchEvent(ev);
    }

    class YScrollDetector extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2,
                float distanceX, float distanceY) {
            LogUtil.e("CardRecyclerViewV2", "YScrollDetector --> distanceY = "
                    + distanceY);
            // distanceY is the previous y minus the current y, so a negative value means the
            // finger moved down.
            return distanceY < 0;
        }

    }

    private void initGestureDetector() {
        gestureDetector = new GestureDetector(getContext(),
                new YScrollDetector());
    }

    public void setScrollCallback(RouteResultScrollListener callback) {
        scrollCallback = callback;
    }

    private int getFirstVisiblePosition() {
        int firstVisiblePosition = 0;
        // Gives 0 for other layout managers. An empty linear list gives -1, so the at-top check
        // fails.
        if (getLayoutManager() instanceof LinearLayoutManager) {
            firstVisiblePosition = ((LinearLayoutManager) (getLayoutManager()))
                    .findFirstVisibleItemPosition();
        }
        return firstVisiblePosition;
    }

    private void trackTouch(MotionEvent event) {
        // getAction keeps the pointer index bits, so secondary pointer events fall to the default
        // case and reset the tracking.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getRawX();
                lastY = event.getRawY();
                deltaX = 0.0;
                deltaY = 0.0;
                break;
            case MotionEvent.ACTION_MOVE:
                deltaX = event.getRawX() - lastX;
                deltaY = event.getRawY() - lastY;
                lastX = event.getRawX();
                lastY = event.getRawY();
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
            default:
                lastX = 0.0;
                lastY = 0.0;
                deltaX = 0.0;
                deltaY = 0.0;
                break;
        }
    }
}
