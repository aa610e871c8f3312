// The navigation SDK's progress dialog (missing from the first commit; written from its callers):
// a spinner beside a message.
package com.baidu.navisdk.ui.widget;

import android.app.Activity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class BNCommonProgressDialog extends BNBaseDialog {
    private final TextView message;

    public BNCommonProgressDialog(Activity activity) {
        super(activity);
        LinearLayout content = new LinearLayout(activity);
        message = new TextView(activity);
        content.addView(new ProgressBar(activity));
        content.addView(message);
        setContentView(content);
    }

    public void setMessage(String text) {
        message.setText(text);
    }
}
