/*
 * Lays out BudgetProductData items in a two-column grid inside a ListView. Row i shows the items
 * at indices 2i and 2i+1, so getCount returns half the item count, rounded up. getView fills the
 * left half from the even index and the right half from the odd one, and leaves the right half
 * invisible when the list runs out. A tap on either half opens TeJiaDetailsActivity with that
 * item's id and name. Sizes in dp are converted to pixels once in the constructor and reused for
 * every row's padding.
 */
package com.calnenix.android.storesecretary.me.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.ObjectUtils;
import com.bumptech.glide.Glide;
import com.calnenix.android.storesecretary.R;
import com.calnenix.android.storesecretary.home.TeJiaDetailsActivity;
import com.calnenix.android.storesecretary.me.model.BudgetProductData;
import com.calnenix.android.storesecretary.util.GlideUtil;
import com.calnenix.android.storesecretary.util.Helper;

import java.util.List;

public class BudgetProduct2Adapter extends BaseAdapter {

    private LayoutInflater inflater = null;
    private List<BudgetProductData> list = null;
    private Context context;
    private int count;
    private int itemWidth, itemHeight, imageHeight;
    private int paddingValue1,paddingValue;

    public BudgetProduct2Adapter(Context context, List<BudgetProductData> list) {
        this.context = context;
        this.list = list;
        inflater = LayoutInflater.from(context);
        // Example: on a 1080px-wide screen where 15dp converts to 45px, itemWidth is (1080 - 45) /
        // 2 = 517 by integer division, itemHeight is (int)(517 * 0.84) = 434 and imageHeight is
        // (int)(517 * 0.64) = 330.
        this.itemWidth = (Helper.getScreenWidth(context) - Helper.convertDipToPx(context, 15)) / 2;
        this.itemHeight = (int) (itemWidth * 0.84);
        this.imageHeight = (int) (itemWidth * 0.64);
        this.paddingValue1 = Helper.convertDipToPx(context, 1);
        this.paddingValue = Helper.convertDipToPx(context, 5);
    }

    @Override
    public int getCount() {
        // Example: 5 items give (5 + 1) / 2 = 3 rows, the last holding only a left cell; 4 items
        // give 2 rows; an empty list gives 0. The result is also kept in the count field.
        int number = this.list.size();
        if (number % 2 == 0) {
            this.count = number / 2;
        } else {
            this.count = (number + 1) / 2;
        }
        return count;
    }

    /**
     * A row stands for two items, so no single item or id is returned for a position.
     */
    @Override
    public Object getItem(int arg0) {
        return null;
    }

    @Override
    public long getItemId(int arg0) {
        return 0;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        ViewHolder holder = null;
        if (view == null) {
            holder = new ViewHolder();
            view = inflater.inflate(R.layout.adapter_budget_product2, null, false);
            holder.layoutLeft = view.findViewById(R.id.item_view_left);
            holder.picassorViewLeft = (ImageView)view.findViewById(R.id.picassor_view_left);
            holder.tv_company_name_left = (TextView)view.findViewById(R.id.tv_company_name_left);
            holder.tv_tejia_left = (TextView)view.findViewById(R.id.tv_tejia_left);

            holder.layoutRight = view.findViewById(R.id.item_view_right);
            holder.picassorViewRight = (ImageView)view.findViewById(R.id.picassor_view_right);
            holder.tv_company_name_right = (TextView)view.findViewById(R.id.tv_company_name_right);
            holder.tv_tejia_right = (TextView)view.findViewById(R.id.tv_tejia_right);
            // The right half starts disabled and is enabled only when a right item is bound below.
            holder.layoutRight.setEnabled(false);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        // The first row gets 5dp padding on every side. Later rows drop the top padding, so the
        // gap between rows stays 5dp rather than doubling.
        if (i == 0) {
            view.setPadding(paddingValue, paddingValue, paddingValue, paddingValue);
        } else {
            view.setPadding(paddingValue, 0, paddingValue, paddingValue);
        }
        // i * 2 always falls inside the list, because getCount never returns more rows than there
        // are left items; with 5 items the last row is 2 and index 4 is the last item.
        BudgetProductData itemLeft = list.get(i * 2);

        if (itemLeft != null) {
            holder.layoutLeft.setVisibility(View.VISIBLE);
            holder.layoutLeft.setEnabled(true);

            if (ObjectUtils.isNotEmpty(itemLeft.getCover_url())) {
                GlideUtil.LoadImg(context,itemLeft.getCover_url(),holder.picassorViewLeft);
            } else {
                // Clears any pending Glide load into the recycled ImageView before setting the
                // placeholder, so an image meant for an earlier row cannot arrive later and
                // replace it.
                Glide.with(context).clear(holder.picassorViewLeft);
                holder.picassorViewLeft.setImageResource(R.drawable.default_image);
            }

            holder.tv_company_name_left.setText(itemLeft.getName());
            // The suffix 元/m2 means yuan per square metre; the price is concatenated as getPrice
            // returns it.
            holder.tv_tejia_left.setText(itemLeft.getPrice() + "元/m2");
            holder.layoutLeft.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // When Helper.isFastClick returns true, the tap is dropped and nothing opens.
                    if (Helper.isFastClick()) {
                        return;
                    }
                    Intent intent = new Intent(context, TeJiaDetailsActivity.class);
                    intent.putExtra("id", "" + itemLeft.getId());
                    intent.putExtra("name", itemLeft.getName());
                    context.startActivity(intent);
                }
            });
        }
        // Hidden first so that a recycled row which showed a right item does not keep it when this
        // row has none; INVISIBLE still takes up its space in the layout.
        holder.layoutRight.setVisibility(View.INVISIBLE);
        // Example: with 5 items, row 2 checks 5 > 5, which fails, so the right half stays hidden.
        if (list.size() > i * 2 + 1) {
            final BudgetProductData itemRight = list.get(i * 2 + 1);
            if (itemRight != null) {
                holder.layoutRight.setVisibility(View.VISIBLE);
                holder.layoutRight.setEnabled(true);
                if (ObjectUtils.isNotEmpty(itemRight.getCover_url())) {
                    GlideUtil.LoadImg(context,itemRight.getCover_url(),holder.picassorViewRight);
                } else {
                    Glide.with(context).clear(holder.picassorViewRight);
                    holder.picassorViewRight.setImageResource(R.drawable.default_image);
                }
                holder.tv_company_name_right.setText(itemRight.getName());
                holder.tv_tejia_right.setText(itemRight.getPrice() + "元/m2");
                holder.layoutRight.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (Helper.isFastClick()) {
                            return;
                        }
                        Intent intent = new Intent(context, TeJiaDetailsActivity.class);
                        intent.putExtra("id", "" + itemRight.getId());
                        intent.putExtra("name", itemRight.getName());
                        context.startActivity(intent);
                    }
                });
            }
        }

        return view;
    }

    /**
     * Keeps both halves' views, so findViewById runs only when a row is inflated.
     */
    private static class ViewHolder {
        ImageView picassorViewLeft, picassorViewRight;
        public TextView tv_company_name_left,tv_tejia_left;
        public TextView tv_company_name_right,tv_tejia_right;
        View layoutRight, layoutLeft;
    }
}
