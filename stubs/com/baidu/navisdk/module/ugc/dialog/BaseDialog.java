// Stand-in for the navigation SDK's base of the report dialogs (served by no registry): an Android
// dialog on the activity that may show a cancel button.
package com.baidu.navisdk.module.ugc.dialog;

import android.app.Activity;
import android.app.Dialog;

public class BaseDialog extends Dialog {
    protected boolean needCancelBtn = true;

    public BaseDialog(Activity activity) {
        super(activity);
    }
}
