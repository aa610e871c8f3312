// Stand-in for the navigation SDK's weather bubble on the route map (served by no registry): a
// frame whose whole measured area answers a tap.
package com.baidu.navisdk.module.longdistance;

import android.content.Context;
import android.os.Bundle;
import android.widget.FrameLayout;

public class MeteorBubbleView extends FrameLayout {
    public MeteorBubbleView(Context context) {
        super(context);
    }

    public Bundle getBubblePadding(boolean isPoiState) {
        Bundle bundle = new Bundle();
        bundle.putInt("l", 0);
        bundle.putInt("r", getMeasuredWidth());
        bundle.putInt("t", 0);
        bundle.putInt("b", getMeasuredHeight());
        return bundle;
    }
}
