/*
 * Binds the list held by PreferItemManager to grid cells, one cell per PreferItem. A cell is
 * highlighted when its value shares a bit with PreferValueManager's current value, and it shows
 * the default tip when it shares a bit with AccountManager2's stored preference. A tap replaces
 * the current value with the tapped item's value, carrying bit 0x20 over if it was set, and
 * reports the result through ClickPreferListener. Colors and drawables go through resolveColor and
 * resolveDrawable, which ask the DayNightProvider on every lookup. release drops the listener,
 * provider and context.
 */
package com.baidu.navisdk.module.routepreference;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.navisdk.R;
import com.baidu.navisdk.framework.AccountManager2;
import com.baidu.navisdk.ui.util.DrawableUtil;
import com.baidu.navisdk.util.jar.JarUtils;

import java.util.ArrayList;

/**
 * 路线偏好适配器
 */
public class BNPreferItemsAdapter extends RecyclerView.Adapter {
    private Context context;
    private ClickPreferListener clickListener;
    /**
     * Consulted on every color and drawable lookup during binding, and cleared by release.
     */
    private DayNightProvider checker;

    /**
     * 点击偏好事件回调
     */
    interface ClickPreferListener {

        /**
         * @param isSelected   点击的偏好是否被选中
         * @param itemPrefer   点击的偏好项
         * @param allSelPrefer 已选择的所有偏好
         */
        void onClickPrefer(boolean isSelected, int itemPrefer, int allSelPrefer);

    }

    /**
     * Looks up the four child views once per inflated cell, so each bind reuses them instead of
     * searching the layout again.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView itemText;
        View dividerVertical;
        View dividerBottom;
        View defaultTipsLayout;

        public ViewHolder(View itemView) {
            super(itemView);
            itemText = (TextView) itemView.findViewById(R.id.nsdk_route_sort_item_tv);
            defaultTipsLayout = itemView.findViewById(R.id.nsdk_route_sort_default_tips_layout);
            dividerVertical = itemView.findViewById(R.id.nsdk_route_sort_item_divider_vertical);
            dividerBottom = itemView.findViewById(R.id.nsdk_route_sort_item_divider_bottom);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // onCreateViewHolder hands out only ViewHolder instances from createItemHolder, and this
        // cast relies on that.
        bindItem((ViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }

    BNPreferItemsAdapter(Context context, DayNightProvider checker) {
        this.context = context;
        this.checker = checker;
    }

    void setClickListener(ClickPreferListener listener) {
        this.clickListener = listener;
    }

    public ViewHolder createItemHolder(ViewGroup parent, int viewType) {
        View view = JarUtils.inflate(context, R.layout.nsdk_layout_route_sort_child_grid_item, null);
        return new ViewHolder(view);
    }

    /**
     * The click handler is attached before the data checks below, so a cell whose item is missing
     * still gets one. At tap time the handler looks the item up again by getAdapterPosition rather
     * than the bound position, so it follows later moves.
     */
    public void bindItem(final ViewHolder holder, int position) {
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v == null) {
                    return;
                }

                ArrayList<PreferItem> preferSettingItems = PreferItemManager.getInstance().getPreferItems();
                if (preferSettingItems == null) {
                    return;
                }

                // RecyclerView gives -1 (NO_POSITION) once the holder is no longer tied to an
                // adapter item, which would otherwise reach get(-1).
                int index = holder.getAdapterPosition();
                if (index < 0) {
                    return;
                }

                PreferItem preferItem = preferSettingItems.get(index);
                if (preferItem == null) {
                    return;
                }

                boolean hasChanged = false;
                int lastPrefer = PreferValueManager.getInstance().getPreferValue();
                int currentPrefer;
                // A tap replaces the selection with the tapped item instead of adding to it, and
                // only bit 0x20 survives. For example, stored 0x22 and tapped item 0x04 gives
                // 0x24, while stored 0x02 and tapped 0x04 gives 0x04.
                if ((lastPrefer & 0x20) != 0) {
                    currentPrefer = preferItem.preferValue | 0x20;
                } else {
                    currentPrefer = preferItem.preferValue;
                }

                // getPreferValue runs fixPreferValue again before this comparison. Tapping the
                // item that already makes up the value gives hasChanged false.
                if (currentPrefer != PreferValueManager.getInstance().getPreferValue()) {
                    hasChanged = true;
                }
                // setPreferValue ignores values of 0 or less, so in that case the stored value
                // stays.
                PreferValueManager.getInstance().setPreferValue(currentPrefer);

                if (clickListener != null) {
                    // The listener receives the change flag, the tapped item's own value, and the
                    // full new value including any 0x20 bit.
                    clickListener.onClickPrefer(hasChanged, preferItem.preferValue, currentPrefer);
                }
            }
        });

        // The vertical line is hidden on every third cell. Positions 2, 5 and 8 give (position +
        // 1) % 3 == 0; position 3 gives 4 % 3 = 1, so it keeps its line.
        if ((position + 1) % 3 == 0) {
            // 竖线
            holder.dividerVertical.setVisibility(View.INVISIBLE);
        } else {
            holder.dividerVertical.setVisibility(View.VISIBLE);
        }

        // Positions 0 to 2 keep the bottom line, and every later position hides it.
        if (position >= 3) {
            // 横线
            holder.dividerBottom.setVisibility(View.INVISIBLE);
        } else {
            holder.dividerBottom.setVisibility(View.VISIBLE);
        }

        holder.dividerVertical.setBackgroundColor(resolveColor(R.color.nsdk_cl_bg_d_mm));
        holder.dividerBottom.setBackgroundColor(resolveColor(R.color.nsdk_cl_bg_d_mm));
        holder.itemView.setBackgroundDrawable(resolveDrawable(R.drawable.nsdk_common_bt_pressed_bg));

        ArrayList<PreferItem> preferSettingItems = PreferItemManager.getInstance().getPreferItems();
        if (preferSettingItems == null) {
            return;
        }

        if (position < 0 || position >= preferSettingItems.size()) {
            return;
        }

        PreferItem preferItem = preferSettingItems.get(position);
        if (preferItem == null) {
            return;
        }

        holder.itemText.setText(preferItem.name);

        // Any shared bit counts as selected. For example, item 4 against current 0x24 gives 4 &
        // 0x24 = 4, which is nonzero.
        if ((preferItem.preferValue & PreferValueManager.getInstance().getPreferValue()) != 0) {
            // 设置文字颜色
            holder.itemText.setTextColor(resolveColor(R.color.nsdk_route_sort_setting_default));

            // 设置图标
            Drawable selectedDrawable = resolveDrawable(preferItem.getIconResId(true));
            holder.itemText.setCompoundDrawablesWithIntrinsicBounds(null, selectedDrawable, null, null);
        } else {
            // 设置文字颜色
            holder.itemText.setTextColor(resolveColor(R.color.nsdk_route_sort_item_text));

            // 设置图标
            Drawable selectedDrawable = resolveDrawable(preferItem.getIconResId(false));
            holder.itemText.setCompoundDrawablesWithIntrinsicBounds(null, selectedDrawable, null, null);
        }

        // This check uses AccountManager2's value, not PreferValueManager's, so the default tip
        // can differ from the highlight.
        if ((preferItem.preferValue & AccountManager2.getCalcPreference()) != 0) {
            // 默认偏好
            holder.defaultTipsLayout.setVisibility(View.VISIBLE);
        } else {
            // 不是默认偏好
            holder.defaultTipsLayout.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        ArrayList<PreferItem> preferSettingItems = PreferItemManager.getInstance().getPreferItems();
        if (preferSettingItems == null) {
            return 0;
        }

        return preferSettingItems.size();
    }

    /**
     * In night mode the one-argument getDrawable is used; otherwise the two-argument variant is
     * called with true.
     */
    private Drawable resolveDrawable(int resId) {
        if (checker.isNightMode()) {
            return DrawableUtil.getDrawable(resId);
        }

        return DrawableUtil.getDrawable(resId, true);
    }

    private int resolveColor(int resId) {
        if (checker.isNightMode()) {
            return DrawableUtil.getColor(resId);
        }

        return DrawableUtil.getColor(resId, true);
    }

    /**
     * After this, resolveColor and resolveDrawable have no checker to ask, so it belongs after the
     * last bind.
     */
    void release() {
        clickListener = null;
        checker = null;
        context = null;
    }
}
