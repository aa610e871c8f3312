/*
 * Contract between the route-result page and its draggable main panel: it reports scroll and
 * expansion state, takes scroll progress, and toggles dragging and the nested list position.
 */
package com.baidu.navisdk.module.routeresult.interfaces;

import com.baidu.mapframework.widget.PageScrollStatus;

public interface RouteResultScrollListener {

    /**
     * 返回主面板的展示状态
     */
    PageScrollStatus getScrollStatus();

    /**
     * 滑动过程中.
     */
    void onScrollProcess(int floatHeight);

    /**
     * 能否从导航状态切换到浏览状态
     */
    boolean canSwitchFullOverview();

    /**
     * 设置是否能够拖拽.
     */
    void setScrollEnabled(boolean enabled);

    /**
     * 主面板是否展开
     */
    boolean isPageExpanded();

    /**
     * 设置列表的嵌套滑动位置
     */
    void setScrollPosition(int position);

}
