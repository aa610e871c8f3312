// The navigation SDK's loading view (missing from the first commit; written from
// VoiceSquareFragment's calls): state 1 loading (a spinner), 2 loaded (nothing shown), 3 failed
// (the error text and, when asked for, a button to try again).
package com.baidu.navisdk.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class BNLoadingView extends LinearLayout {
    private final ProgressBar progress;
    private final TextView error;
    private final Button repeat;
    private boolean repeatShown;

    public BNLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        progress = new ProgressBar(context);
        error = new TextView(context);
        repeat = new Button(context);
        repeat.setText("重试");
        addView(progress);
        addView(error);
        addView(repeat);
        resetBottomLoadtab(1);
    }

    public void setErrorViewText(String text, boolean showRepeat) {
        error.setText(text);
        repeatShown = showRepeat;
    }

    public void setErrorRepeatBtnListener(OnClickListener listener) {
        repeat.setOnClickListener(listener);
    }

    public void resetBottomLoadtab(int state) {
        setVisibility(state == 2 ? GONE : VISIBLE);
        progress.setVisibility(state == 1 ? VISIBLE : GONE);
        error.setVisibility(state == 3 ? VISIBLE : GONE);
        repeat.setVisibility(state == 3 && repeatShown ? VISIBLE : GONE);
    }
}
