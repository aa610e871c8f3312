/*
 * A tab bar of three slots, each grouping a container and five text views. setCurrentIndex marks
 * the text views of the matching slot as selected and clears the others. onClick reads the tab
 * index from the clicked view's tag, updates the selection and then notifies the listener. A click
 * changes the selection only when a listener is registered.
 */
package com.baidu.navisdk.module.routeresult.view.support.module.routetab;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * 路线面板中的tab控件
 */
public class BNRRMultiTabsBar extends RelativeLayout implements View.OnClickListener {

    public interface OnTabClickListener {
        /**
         * 点击某一个item的回调
         *
         * @param view  被点击的视图
         * @param index 点击的下标
         */
        void onTabClick(View view, int index);
    }

    /**
     * Fixed at three slots; setCurrentIndex reads every holder, so all three must be filled before
     * it is called.
     */
    private TabHolder[] tabHolders = new TabHolder[3];
    /**
     * 标记当前选中的Index
     */
    private int currentIndex;
    private OnTabClickListener tabClickListener;

    public BNRRMultiTabsBar(Context context) {
        super(context);
    }

    public BNRRMultiTabsBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BNRRMultiTabsBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    /**
     * 设置Tab点击监听
     *
     * @param clickListener 监听器
     */
    public void setTabClickListener(OnTabClickListener clickListener) {
        this.tabClickListener = clickListener;
    }

    /**
     * 设置当前选中的Index
     */
    public void setCurrentIndex(int index) {
        // An index outside 0 to 2 is stored but leaves every tab unselected.
        currentIndex = index;
        for (int i = 0; i < 3; i++) {
            TextView primaryTV = tabHolders[i].primaryText;
            TextView secTV = tabHolders[i].secondaryText;
            TextView triTV = tabHolders[i].tertiaryText;
            TextView quaTV = tabHolders[i].quaternaryText;
            TextView quiTV = tabHolders[i].quinaryText;
            LinearLayout container = tabHolders[i].container;
            primaryTV.setSelected(i == index);
            secTV.setSelected(i == index);
            triTV.setSelected(i == index);
            quaTV.setSelected(i == index);
            quiTV.setSelected(i == index);
        }
    }

    @Override
    public void onClick(View v) {
        // The clicked view's tag must be an Integer tab index, or the unboxing cast throws.
        int id = (int) v.getTag();
        // Without a listener the click is dropped entirely, including the selection update.
        if (tabClickListener != null) {
            setCurrentIndex(id);

            // The selection is updated first so the listener already sees the new state.
            tabClickListener.onTabClick(v, id);
        }
    }



    /**
     * Groups the views of one tab slot.
     */
    private class TabHolder {
        LinearLayout container;
        TextView primaryText;
        TextView secondaryText;
        TextView tertiaryText;
        TextView quaternaryText;
        TextView quinaryText;
    }
}
