// The navigation SDK's dialog base (missing from the first commit; written from its callers): a
// dialog whose buttons tell an OnNaviClickListener.
package com.baidu.navisdk.ui.widget;

import android.app.Dialog;
import android.content.Context;

public class BNBaseDialog extends Dialog {
    public BNBaseDialog(Context context) {
        super(context);
    }

    public interface OnNaviClickListener {
        void onClick();
    }
}
