// Stand-in for the navigation SDK's dialog (served by no registry): an Android dialog.
package com.baidu.navisdk.ui.widget;

import android.app.Dialog;
import android.content.Context;

public class BNDialog extends Dialog {
    public BNDialog(Context context) {
        super(context);
    }
}
