// Stand-in for SmartRefreshLayout (com.scwang.smartrefresh, not served by any registry): wraps one
// content view; pulling it down at its top (or up at its end) and letting go past the bar height
// shows a status bar above (below) it and calls the refresh (load-more) listener, until
// finishRefresh / finishLoadMore put the content back.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

/**
 * Scrolls itself vertically to bring its two self-added text bars, laid out just above and below
 * its bounds, into view; state allows one refresh or load at a time, and finish resets only while
 * the state still matches, so a late finishLoadMore cannot end a refresh. At density 2 the bar is
 * 112 px, so a 300 px pull down gives offset -150, within the -224 limit, and release refreshes.
 * Release and finish jump there with scrollTo, where the library animates.
 */
public class SmartRefreshLayout extends ViewGroup implements RefreshLayout {

    private static final int IDLE = 0;
    private static final int REFRESHING = 1;
    private static final int LOADING = 2;

    private final TextView header;
    private final TextView footer;
    private final int barHeight;
    private final int touchSlop;
    private boolean enableRefresh = true;
    private boolean enableLoadMore = true;
    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;
    private int state = IDLE;
    private boolean dragging;
    private float downY;

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        barHeight = (int) (56 * context.getResources().getDisplayMetrics().density);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        header = bar(context);
        footer = bar(context);
    }

    private TextView bar(Context context) {
        TextView bar = new TextView(context);
        bar.setGravity(Gravity.CENTER);
        bar.setTextColor(Color.DKGRAY);
        addView(bar);
        return bar;
    }

    private View content() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != header && child != footer) {
                return child;
            }
        }
        return null;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        View content = content();
        if (content != null) {
            measureChild(content, widthMeasureSpec, heightMeasureSpec);
        }
        int width = resolveSize(content == null ? 0 : content.getMeasuredWidth(), widthMeasureSpec);
        int height = resolveSize(content == null ? 0 : content.getMeasuredHeight(), heightMeasureSpec);
        setMeasuredDimension(width, height);
        int barWidthSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
        int barHeightSpec = MeasureSpec.makeMeasureSpec(barHeight, MeasureSpec.EXACTLY);
        header.measure(barWidthSpec, barHeightSpec);
        footer.measure(barWidthSpec, barHeightSpec);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        int height = b - t;
        View content = content();
        if (content != null) {
            content.layout(0, 0, width, height);
        }
        header.layout(0, -barHeight, width, 0);
        footer.layout(0, height, width, height + barHeight);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
            dragging = false;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
            dragging = startsPull(ev.getY() - downY);
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - downY;
                if (!dragging) {
                    dragging = startsPull(dy);
                }
                if (dragging) {
                    // half the finger's travel, at most two bars, only in the pull's direction
                    int offset = (int) Math.max(-2 * barHeight, Math.min(2 * barHeight, -dy / 2));
                    scrollTo(0, offset);
                    if (offset < 0) {
                        header.setText(-offset >= barHeight ? "释放立即刷新" : "下拉可以刷新");
                    } else {
                        footer.setText(offset >= barHeight ? "释放立即加载" : "上拉加载更多");
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    release();
                }
                dragging = false;
                return true;
            default:
                return true;
        }
    }

    private boolean startsPull(float dy) {
        View content = content();
        if (state != IDLE || content == null || Math.abs(dy) < touchSlop) {
            return false;
        }
        if (dy > 0) {
            return enableRefresh && !content.canScrollVertically(-1);
        }
        return enableLoadMore && !content.canScrollVertically(1);
    }

    private void release() {
        if (getScrollY() <= -barHeight) {
            state = REFRESHING;
            scrollTo(0, -barHeight);
            header.setText("正在刷新...");
            if (refreshListener != null) {
                refreshListener.onRefresh(this);
            }
        } else if (getScrollY() >= barHeight) {
            state = LOADING;
            scrollTo(0, barHeight);
            footer.setText("正在加载...");
            if (loadMoreListener != null) {
                loadMoreListener.onLoadMore(this);
            }
        } else {
            scrollTo(0, 0);
        }
    }

    private void finish(final int finishedState, int delayed) {
        postDelayed(new Runnable() {
            @Override
            public void run() {
                if (state == finishedState) {
                    state = IDLE;
                    scrollTo(0, 0);
                }
            }
        }, Math.max(0, delayed));
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
    }

    public void setOnRefreshLoadMoreListener(OnRefreshLoadMoreListener listener) {
        refreshListener = listener;
        loadMoreListener = listener;
    }

    @Override
    public void setEnableRefresh(boolean enabled) {
        enableRefresh = enabled;
    }

    @Override
    public void setEnableLoadMore(boolean enabled) {
        enableLoadMore = enabled;
    }

    @Override
    public void finishRefresh() {
        finish(REFRESHING, 0);
    }

    @Override
    public void finishRefresh(int delayed) {
        finish(REFRESHING, delayed);
    }

    @Override
    public void finishLoadMore() {
        finish(LOADING, 0);
    }

    @Override
    public void finishLoadMore(int delayed) {
        finish(LOADING, delayed);
    }
}
