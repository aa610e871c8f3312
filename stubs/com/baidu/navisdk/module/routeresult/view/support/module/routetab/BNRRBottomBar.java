// Stand-in for the navigation SDK's bottom bar of the route page (served by no registry).
package com.baidu.navisdk.module.routeresult.view.support.module.routetab;

import android.content.Context;
import android.widget.LinearLayout;

public class BNRRBottomBar extends LinearLayout {
    private OnBtnClickListener btnClickListener;

    public BNRRBottomBar(Context context) {
        super(context);
    }

    public void setBtnClickListener(OnBtnClickListener btnClickListener) {
        this.btnClickListener = btnClickListener;
    }

    public interface OnBtnClickListener {
    }
}
