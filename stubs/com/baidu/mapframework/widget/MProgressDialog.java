// Stand-in for the host map framework's progress dialog (served by no registry): one Android
// progress dialog at a time over the given activity.
package com.baidu.mapframework.widget;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.support.v4.app.FragmentActivity;

public class MProgressDialog {
    private static ProgressDialog dialog;

    public static void show(FragmentActivity activity, String title, String message,
                            DialogInterface.OnCancelListener cancelListener) {
        dismiss();
        dialog = ProgressDialog.show(activity, title, message, true, true, cancelListener);
    }

    public static void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = null;
    }
}
