/*
 * Locates a bottom bar and a multi-tab bar among its descendants once inflation finishes, then
 * forwards listener and selection calls to them. Calls made before onFinishInflate, or when a bar
 * is absent, are silently dropped.
 */
package com.baidu.navisdk.module.routeresult.view.support.module.routetab;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

public class RouteResultTabView extends LinearLayout {

    private BNRRBottomBar bottomBar;
    private BNRRMultiTabsBar multiTabsBar;

    public RouteResultTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RouteResultTabView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        findBars(this);
    }

    /**
     * A depth-first walk that does not descend into a matched bar; when several bars of one type
     * exist, the last one visited is kept.
     */
    private void findBars(ViewGroup parent) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (child instanceof BNRRBottomBar) {
                bottomBar = (BNRRBottomBar) child;
            } else if (child instanceof BNRRMultiTabsBar) {
                multiTabsBar = (BNRRMultiTabsBar) child;
            } else if (child instanceof ViewGroup) {
                findBars((ViewGroup) child);
            }
        }
    }

    /**
     * 设置底部栏按钮点击监听
     * @param btnClickListener  监听器
     */
    public void setBarBtnClickListener(BNRRBottomBar.OnBtnClickListener btnClickListener) {
        if (bottomBar != null) {
            bottomBar.setBtnClickListener(btnClickListener);
        }
    }

    /**
     * 设置Tab点击监听
     * @param clickListener 监听器
     */
    public void setTabClickListener(BNRRMultiTabsBar.OnTabClickListener clickListener) {
        if (multiTabsBar != null) {
            multiTabsBar.setTabClickListener(clickListener);
        }
    }

    /**
     * 设置当前选中的Index
     * @param index 选中的下标
     */
    public void setCurrentIndex(int index) {
        // While the tab bar is not visible the call is skipped, so the index is not stored on it.
        if (multiTabsBar != null && multiTabsBar.getVisibility() == View.VISIBLE) {
            multiTabsBar.setCurrentIndex(index);
        }
    }

}
