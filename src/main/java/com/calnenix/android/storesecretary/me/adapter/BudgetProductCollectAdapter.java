/*
 * ListView adapter for collected budget products, each row wrapped in a SwipeMenuLayout whose
 * swiping is switched on or off for all rows by setDeleteType. The flag is applied on each bind,
 * so rows already on screen change only after they are redrawn. Tapping a row opens
 * TeJiaDetailsActivity. Tapping delete closes the swipe menu and passes the item's id, as a
 * string, to the OnClick callback.
 */
package com.calnenix.android.storesecretary.me.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.ObjectUtils;
import com.bumptech.glide.Glide;
import com.calnenix.android.storesecretary.R;
import com.calnenix.android.storesecretary.home.TeJiaDetailsActivity;
import com.calnenix.android.storesecretary.me.model.BudgetProductData;
import com.calnenix.android.storesecretary.util.GlideUtil;
import com.calnenix.android.storesecretary.util.Helper;
import com.mcxtzhang.swipemenulib.SwipeMenuLayout;

import java.util.List;

public class BudgetProductCollectAdapter extends BaseAdapter {

    private List<BudgetProductData> list;
    private Context context;
    private boolean isDelete;
    private OnClick onClick;

    public BudgetProductCollectAdapter(Context context, List<BudgetProductData> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        final ViewHolder holder;
        if (view == null) {
            holder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(
                    R.layout.adapter_budget_product_collect, null);

            holder.ly_item = (LinearLayout) view
                    .findViewById(R.id.ly_item);
            holder.picassor_view = (ImageView) view
                    .findViewById(R.id.picassor_view);
            holder.tv_company_name = (TextView) view.findViewById(R.id.tv_company_name);
            holder.tv_tejia = (TextView) view.findViewById(R.id.tv_tejia);
            holder.tv_delete = (TextView) view.findViewById(R.id.tv_delete);

            holder.swipe_menu_layout = (SwipeMenuLayout) view.findViewById(R.id.swipe_menu_layout);

            view.setTag(holder);

        } else {
            holder = (ViewHolder) view.getTag();
        }

        // Set on every bind, so recycled rows follow the current flag rather than the one in force
        // when they were created.
        if (isDelete) {
            holder.swipe_menu_layout.setSwipeEnable(true);
        } else {
            holder.swipe_menu_layout.setSwipeEnable(false);
        }

        final BudgetProductData gongqiuNewData = list.get(i);
        if (ObjectUtils.isNotEmpty(gongqiuNewData.getCover_url())) {
            GlideUtil.LoadImg(context,gongqiuNewData.getCover_url(),holder.picassor_view);
        } else {
            // Cancels any pending Glide load into the recycled ImageView before the placeholder is
            // set, so a late image from an earlier row cannot replace it.
            Glide.with(context).clear(holder.picassor_view);
            holder.picassor_view.setImageResource(R.drawable.default_image);
        }
        holder.tv_company_name.setText(gongqiuNewData.getName());
        // Unlike the other budget adapters, the price is shown as getPrice returns it, with no
        // unit suffix.
        holder.tv_tejia.setText(gongqiuNewData.getPrice());
        holder.ly_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Helper.isFastClick()) {
                    return;
                }
                Intent intent = new Intent(context, TeJiaDetailsActivity.class);
                intent.putExtra("id", "" + gongqiuNewData.getId());
                // The name extra here comes from getKind_name, while the id is turned into a
                // string by concatenation with an empty string.
                intent.putExtra("name", gongqiuNewData.getKind_name());
                context.startActivity(intent);
            }
        });

        holder.tv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no callback set, the tap neither closes the menu nor deletes; with one, the
                // menu is closed before the callback runs.
                if (onClick != null) {
                    holder.swipe_menu_layout.smoothClose();
                    onClick.delete("" + gongqiuNewData.getId());
                }
            }
        });
        return view;
    }

    public void setOnClick(OnClick onClick) {
        this.onClick = onClick;
    }

    public interface OnClick {
        void delete(String id);
    }

    /**
     * Takes effect only for rows bound after the call, because getView reads the flag at binding
     * time.
     */
    public void setDeleteType(boolean isDelete) {
        this.isDelete = isDelete;
    }

    /**
     * Caches the row's views, including the swipe layout, so findViewById runs only when a row is
     * inflated.
     */
    private static class ViewHolder {
        LinearLayout ly_item;
        public ImageView picassor_view;

        public TextView tv_company_name,tv_tejia,tv_delete;

        public SwipeMenuLayout swipe_menu_layout;
    }

}
