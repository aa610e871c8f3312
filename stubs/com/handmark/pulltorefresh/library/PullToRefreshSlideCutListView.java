// Stand-in for PullToRefreshSlideCutListView, which one file imports from the pulltorefresh package
// although the served pulltorefresh apklib has no such class: the real pull-to-refresh frame around
// a SlideCutListView. Like PullToRefreshListView it puts one header row at the top of the list, so
// list positions count from 1.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class PullToRefreshSlideCutListView extends PullToRefreshAdapterViewBase<SlideCutListView> {

    public PullToRefreshSlideCutListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public final Orientation getPullToRefreshScrollDirection() {
        return Orientation.VERTICAL;
    }

    @Override
    protected SlideCutListView createRefreshableView(Context context, AttributeSet attrs) {
        SlideCutListView listView = new SlideCutListView(context, attrs);
        listView.setId(android.R.id.list);
        listView.addHeaderView(new FrameLayout(context), null, false);
        return listView;
    }
}
