/*
 * Inflates one selectable row per HabitItem into a caller-supplied container and tracks which rows
 * are chosen. Multiple-choice mode tracks a bitmask of preference values; single-choice mode
 * tracks one row index. addHabitItems has to run before any tap, since onClick reads the items
 * list and icon array it fills, and each row's tag carries its index back to onClick. Taps swap
 * row icons and report each selection or deselection, with its preference value, to the
 * HabitSelectListener.
 */
package com.baidu.navisdk.module.routepreference;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.navisdk.R;
import com.baidu.navisdk.util.jar.JarUtils;

import java.util.ArrayList;

public class DrivingHabitView implements View.OnClickListener {

    /**
     * 单选多选
     */
    private boolean multiple = false;

    /**
     * 开车习惯选项数据
     */
    private ArrayList<DrivingHabitModel.HabitItem> items;

    /**
     * 多选，已选的偏好值集合
     */
    private int selectedMask = 0;

    /**
     * 单选，已选的Item Index
     */
    private int singleSelectedIndex = -1;

    /**
     * Selection icons, indexed like items. The array is sized in addHabitItems and filled by
     * addHabitItemView; an entry stays null if that row's inflation returned null.
     */
    private ImageView[] icons;

    private HabitSelectListener selectListener;

    public DrivingHabitView(boolean multiple) {
        this.multiple = multiple;
    }

    public void setSelectListener(HabitSelectListener selectListener) {
        this.selectListener = selectListener;
    }

    /**
     * Returns without changes on a null or empty list, or a null container or context. A row
     * starts selected only when every bit of its value is in preferValue: item 6 with preferValue
     * 14 passes (6 & 14 = 6), but with preferValue 4 it does not (6 & 4 = 4).
     */
    public void addHabitItems(Context context, ViewGroup parentContainer,
                              ArrayList<DrivingHabitModel.HabitItem> items, int preferValue) {
        if (items == null || items.size() == 0 || parentContainer == null || context == null) {
            return;
        }

        this.items = items;
        int size = items.size();
        icons = new ImageView[size];
        for (int i = 0; i < size; i++) {
            // Every row except the last gets an underline.
            boolean showUnderline = i != size - 1;
            DrivingHabitModel.HabitItem item = items.get(i);
            addHabitItemView(context, parentContainer, item,
                    (item.preferValue & preferValue) == item.preferValue, showUnderline, i);
        }
    }

    private void addHabitItemView(Context context, ViewGroup parentContainer,
                                  DrivingHabitModel.HabitItem item,
                                  boolean defaultSelected, boolean showUnderline, int index) {
        if (item == null || parentContainer == null) {
            return;
        }

        View view = JarUtils.inflate(context, R.layout.nsdk_layout_route_sort_habit_item, null);
        if (view == null) {
            return;
        }

        TextView name = (TextView) view.findViewById(R.id.nsdk_driving_habit_item_tv);
        TextView summary = (TextView) view.findViewById(R.id.nsdk_driving_habit_item_summary_tv);
        ImageView icon = (ImageView) view.findViewById(R.id.nsdk_driving_habit_item_select);
        View underline = view.findViewById(R.id.nsdk_driving_habit_item_underline);

        name.setText(item.name);
        if (TextUtils.isEmpty(item.summary)) {
            summary.setVisibility(View.INVISIBLE);
        } else {
            summary.setText(item.summary);
        }

        if (defaultSelected) {
            icon.setImageResource(R.drawable.nsdk_drawable_driving_habit_selected);
        } else {
            icon.setImageResource(R.drawable.nsdk_drawable_driving_habit_unselect);
        }

        if (!showUnderline) {
            underline.setVisibility(View.GONE);
        }

        view.setOnClickListener(this);
        // The index stored here is unboxed by onClick to find the row's item and icon.
        view.setTag(index);

        Resources resources = context.getResources();
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                resources.getDimensionPixelSize(R.dimen.navi_dimens_59dp));
        int paddingHorizontal = resources.getDimensionPixelSize(R.dimen.navi_dimens_15dp);
        view.setPadding(paddingHorizontal, 0, paddingHorizontal, 0);

        parentContainer.addView(view, params);

        icons[index] = icon;

        // Preselected rows update both trackers in either mode. In single mode, several matching
        // items leave singleSelectedIndex at the last of them, while selectedMask collects all
        // their bits.
        if (defaultSelected) {
            // 默认选中
            selectedMask |= item.preferValue;
            singleSelectedIndex = index;
        }
    }

    @Override
    public void onClick(View v) {
        int index = (int) v.getTag();

        if (multiple) {
            int preferValue = items.get(index).preferValue;
            // A value counts as selected only if all its bits are in the mask, and XOR then clears
            // exactly those bits. For example, mask 6 and a tap on item 2 deselects it, giving
            // mask 4; tapping again restores 6.
            boolean isSelected = (selectedMask & preferValue) == preferValue;
            if (isSelected) {
                // 取消选中
                selectedMask = selectedMask ^ preferValue;
                icons[index].setImageResource(R.drawable.nsdk_drawable_driving_habit_unselect);
            } else {
                // 选中
                selectedMask = selectedMask | preferValue;
                icons[index].setImageResource(R.drawable.nsdk_drawable_driving_habit_selected);
            }

            if (selectListener != null) {
                // The listener receives the row's new state, not the old one.
                selectListener.onHabitSelected(!isSelected, preferValue);
            }
        } else {
            // Tapping the chosen row again leaves no row chosen.
            if (singleSelectedIndex == index) {
                // 取消选中
                icons[index].setImageResource(R.drawable.nsdk_drawable_driving_habit_unselect);
                singleSelectedIndex = -1;
                if (selectListener != null) {
                    selectListener.onHabitSelected(false, items.get(index).preferValue);
                }
            } else {
                // 选中
                icons[index].setImageResource(R.drawable.nsdk_drawable_driving_habit_selected);

                // Listeners get true for the new value before false for the old one.
                if (selectListener != null) {
                    selectListener.onHabitSelected(true, items.get(index).preferValue);
                }

                if (singleSelectedIndex >= 0) {
                    // 去掉之前的
                    icons[singleSelectedIndex]
                            .setImageResource(R.drawable.nsdk_drawable_driving_habit_unselect);
                    if (selectListener != null) {
                        selectListener.onHabitSelected(
                                false, items.get(singleSelectedIndex).preferValue);
                    }
                }
                // The index moves only after the old icon is reset; selectedMask is not touched in
                // single mode.
                singleSelectedIndex = index;
            }
        }
    }

    /**
     * After this, a tap would find no items or icons, so rows should no longer be clickable.
     */
    public void release() {
        items = null;
        selectListener = null;
        icons = null;
    }

    public interface HabitSelectListener {
        void onHabitSelected(boolean isSelected, int preferValue);
    }
}
