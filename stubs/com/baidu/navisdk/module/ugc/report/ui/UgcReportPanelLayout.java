// Stand-in for the navigation SDK's panel behind the road-event menu (served by no registry): the
// layer the menu sits on.
package com.baidu.navisdk.module.ugc.report.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class UgcReportPanelLayout extends FrameLayout {
    public UgcReportPanelLayout(Context context) {
        super(context);
    }

    public UgcReportPanelLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
