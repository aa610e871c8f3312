/*
 * Reports the measured width and height of a left or right child container as a Bundle of bounds
 * anchored at 0,0. The two container fields are never assigned in this class, so while they stay
 * null every size query returns 0.
 */
package com.baidu.navisdk.module.routeresult.view.support.module.longdistance.view;

import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

/**
 * 需要计算两边控件宽高的容器
 */

public class DistanceBoundsLayout extends LinearLayout {

    private RelativeLayout leftContainer;
    private RelativeLayout rightContainer;

    protected DistanceBoundsLayout() {
        super(null);
    }

    /**
     * isLeft true reads the left container and false reads the right; a null container gives 0.
     */
    public int getLeftOrRightWidth(boolean isLeft) {
        if (isLeft && leftContainer != null) {
            return leftContainer.getMeasuredWidth();
        } else if (!isLeft && rightContainer != null) {
            return rightContainer.getMeasuredWidth();
        }

        return 0;
    }

    public int getLeftOrRightHeight(boolean isLeft) {
        if (isLeft && leftContainer != null) {
            return leftContainer.getMeasuredHeight();
        } else if (!isLeft && rightContainer != null) {
            return rightContainer.getMeasuredHeight();
        }

        return 0;
    }

    /**
     * A right container measured at 120 by 40 gives l=0, r=120, t=0, b=40.
     */
    public Bundle getBounds(boolean isLeft) {
        Bundle bundle = new Bundle();


        bundle.putInt("l", 0);
        bundle.putInt("r", getLeftOrRightWidth(isLeft));
        bundle.putInt("t", 0);
        bundle.putInt("b", getLeftOrRightHeight(isLeft));

        return bundle;
    }

}
