// Stand-in for the yyydjk DropDownMenu (com.yyydjk.library, not served by any registry): a row of
// tabs above a content view; tapping a tab drops its popup view over the content (with a dimmed
// mask that closes it), tapping it again or closeMenu hides it, and setTabText renames the open
// tab.
package com.yyydjk.library;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class DropDownMenu extends LinearLayout {

    private static final int TEXT_COLOR = 0xFF333333;
    private static final int SELECTED_COLOR = 0xFF00814D;

    private final LinearLayout tabBar;
    private final FrameLayout container;
    private final View mask;
    private final FrameLayout popupFrame;
    private final List<TextView> tabs = new ArrayList<>();
    private int current = -1;

    public DropDownMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        int barHeight = (int) (44 * getResources().getDisplayMetrics().density);
        tabBar = new LinearLayout(context);
        tabBar.setBackgroundColor(Color.WHITE);
        addView(tabBar, new LayoutParams(LayoutParams.MATCH_PARENT, barHeight));
        container = new FrameLayout(context);
        addView(container, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        mask = new View(context);
        mask.setBackgroundColor(0x88000000);
        mask.setVisibility(GONE);
        mask.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                closeMenu();
            }
        });
        popupFrame = new FrameLayout(context);
        popupFrame.setBackgroundColor(Color.WHITE);
        popupFrame.setVisibility(GONE);
    }

    /** One tab per text, each opening the popup view at the same index, over the content view. */
    public void setDropDownMenu(List<String> tabTexts, List<View> popupViews, View contentView) {
        if (tabTexts.size() != popupViews.size()) {
            throw new IllegalArgumentException("tab texts and popup views must have the same size");
        }
        tabBar.removeAllViews();
        tabs.clear();
        popupFrame.removeAllViews();
        container.removeAllViews();
        current = -1;
        for (int i = 0; i < tabTexts.size(); i++) {
            final int index = i;
            TextView tab = new TextView(getContext());
            tab.setGravity(Gravity.CENTER);
            tab.setSingleLine();
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            tab.setTextColor(TEXT_COLOR);
            tab.setText(tabTexts.get(i));
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    switchMenu(index);
                }
            });
            tabBar.addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
            tabs.add(tab);
            View popup = popupViews.get(i);
            popup.setVisibility(GONE);
            popupFrame.addView(popup, new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
        }
        container.addView(contentView, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        container.addView(mask, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        container.addView(popupFrame, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
    }

    private void switchMenu(int index) {
        if (current == index) {
            closeMenu();
            return;
        }
        for (int i = 0; i < tabs.size(); i++) {
            tabs.get(i).setTextColor(i == index ? SELECTED_COLOR : TEXT_COLOR);
            popupFrame.getChildAt(i).setVisibility(i == index ? VISIBLE : GONE);
        }
        mask.setVisibility(VISIBLE);
        popupFrame.setVisibility(VISIBLE);
        current = index;
    }

    /** Renames the tab whose popup is open; does nothing when none is open. */
    public void setTabText(String text) {
        if (current != -1) {
            tabs.get(current).setText(text);
        }
    }

    public void closeMenu() {
        if (current == -1) {
            return;
        }
        tabs.get(current).setTextColor(TEXT_COLOR);
        popupFrame.getChildAt(current).setVisibility(GONE);
        popupFrame.setVisibility(GONE);
        mask.setVisibility(GONE);
        current = -1;
    }

    public boolean isShowing() {
        return current != -1;
    }
}
