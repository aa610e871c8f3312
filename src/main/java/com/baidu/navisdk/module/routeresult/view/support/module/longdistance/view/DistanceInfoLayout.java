/*
 * Holds a title and a left and right container, reports either side's measured size as l, r, t, b
 * bounds at the origin, and can make the title wrap its content. The container and title fields
 * are not assigned in this class, so while they are null the sizes are 0 and the title reset does
 * nothing.
 */
package com.baidu.navisdk.module.routeresult.view.support.module.longdistance.view;

import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * 带标题的容器，可计算两边控件的宽高
 */

public class DistanceInfoLayout extends LinearLayout {

    private TextView titleView;
    private RelativeLayout leftContainer;
    private RelativeLayout rightContainer;

    protected DistanceInfoLayout() {
        super(null);
    }

    /**
     * 强制使title宽度根据内容控制
     */
    public void resetTitleWidth() {
        // Does nothing without a title; setLayoutParams is needed so the changed width takes
        // effect in the next layout pass.
        if (titleView != null) {
            ViewGroup.LayoutParams layoutParams = titleView.getLayoutParams();
            layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            titleView.setLayoutParams(layoutParams);
        }
    }

    /**
     * Measured sizes are 0 until the side has been measured, and a null side also gives 0.
     */
    private int getSideWidth(boolean isLeft) {
        if (isLeft && leftContainer != null) {
            return leftContainer.getMeasuredWidth();
        } else if (!isLeft && rightContainer != null) {
            return rightContainer.getMeasuredWidth();
        }

        return 0;
    }

    private int getSideHeight(boolean isLeft) {
        if (isLeft && leftContainer != null) {
            return leftContainer.getMeasuredHeight();
        } else if (!isLeft && rightContainer != null) {
            return rightContainer.getMeasuredHeight();
        }

        return 0;
    }

    /**
     * Example: a left side measured at 80 by 30 gives l=0, r=80, t=0, b=30.
     */
    public Bundle getSideBounds(boolean isLeft) {
        Bundle bundle = new Bundle();

        bundle.putInt("l", 0);
        bundle.putInt("r", getSideWidth(isLeft));
        bundle.putInt("t", 0);
        bundle.putInt("b", getSideHeight(isLeft));

        return bundle;
    }
}
