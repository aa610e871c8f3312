// The navigation SDK's message dialog (missing from the first commit; written from its callers):
// a title, a message and two buttons; a button calls its listener and closes the dialog.
package com.baidu.navisdk.ui.widget;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class BNMessageDialog extends BNBaseDialog {
    private final TextView title;
    private final TextView message;
    private final Button first;
    private final Button second;
    private OnNaviClickListener firstListener;
    private OnNaviClickListener secondListener;

    public BNMessageDialog(Activity activity) {
        super(activity);
        LinearLayout content = new LinearLayout(activity);
        content.setOrientation(LinearLayout.VERTICAL);
        title = new TextView(activity);
        message = new TextView(activity);
        LinearLayout buttons = new LinearLayout(activity);
        first = new Button(activity);
        second = new Button(activity);
        first.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                click(firstListener);
            }
        });
        second.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                click(secondListener);
            }
        });
        buttons.addView(first);
        buttons.addView(second);
        content.addView(title);
        content.addView(message);
        content.addView(buttons);
        setContentView(content);
    }

    private void click(OnNaviClickListener listener) {
        dismiss();
        if (listener != null) {
            listener.onClick();
        }
    }

    public BNMessageDialog setTitleText(String text) {
        title.setText(text);
        title.setVisibility(text == null ? View.GONE : View.VISIBLE);
        return this;
    }

    public BNMessageDialog setMessage(String text) {
        message.setText(text);
        return this;
    }

    public BNMessageDialog setFirstBtnText(String text) {
        first.setText(text);
        return this;
    }

    public BNMessageDialog setSecondBtnText(String text) {
        second.setText(text);
        return this;
    }

    public BNMessageDialog setOnFirstBtnClickListener(OnNaviClickListener listener) {
        firstListener = listener;
        return this;
    }

    public BNMessageDialog setOnSecondBtnClickListener(OnNaviClickListener listener) {
        secondListener = listener;
        return this;
    }
}
