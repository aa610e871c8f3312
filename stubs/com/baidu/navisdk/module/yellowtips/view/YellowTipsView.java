// Stand-in for the navigation SDK's yellow tip bar (served by no registry): a line of text added to
// its container, hidden until a tip is shown.
package com.baidu.navisdk.module.yellowtips.view;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class YellowTipsView {
    private final TextView textView;

    public YellowTipsView(ViewGroup container) {
        textView = new TextView(container.getContext());
        textView.setVisibility(View.GONE);
        container.addView(textView);
    }

    public void show(String text) {
        textView.setText(text);
        textView.setVisibility(View.VISIBLE);
    }

    public void hide(boolean animated) {
        textView.setVisibility(View.GONE);
    }

    public boolean isShowing() {
        return textView.getVisibility() == View.VISIBLE;
    }
}
