/*
 * Lays out a list of YouPinData as a two-column grid, where row r shows the items at indexes 2r
 * and 2r+1. getCount halves the list size, rounding up. getView fills the left cell on every call,
 * but fills the right cell only when its index exists and hides it otherwise. Each cell loads its
 * image through GlideUtil or falls back to a default drawable, shows the name and price, and opens
 * YouPinDetailsActivity with the item's id and name when tapped. The adapter keeps the list
 * reference it was given and reads it on each call.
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
import com.calnenix.android.storesecretary.home.YouPinDetailsActivity;
import com.calnenix.android.storesecretary.me.model.YouPinData;
import com.calnenix.android.storesecretary.util.GlideUtil;
import com.calnenix.android.storesecretary.util.Helper;

import java.util.List;

public class YouPinAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater = null;
    private List<YouPinData> list = null;
    private int itemWidth;
    private int itemHeight;
    private int imageHeight;
    private int paddingValue;
    private int paddingValue1;

    private int count;

    public YouPinAdapter(Context context, List<YouPinData> list) {
        super();
        this.context = context;
        this.list = list;
        this.inflater = LayoutInflater.from(context);
        // Cell width is half of the screen width minus a 15-dip gutter; the height values are
        // fixed fractions of it. For example, if getScreenWidth gives 1080 and convertDipToPx
        // gives 45, then itemWidth is 517, itemHeight is (int) 434.28 = 434 and imageHeight is
        // (int) 330.88 = 330.
        this.itemWidth = (Helper.getScreenWidth(context) - Helper.convertDipToPx(context, 15)) / 2;
        this.itemHeight = (int) (itemWidth * 0.84);
        this.imageHeight = (int) (itemWidth * 0.64);
        this.paddingValue1 = Helper.convertDipToPx(context, 1);
        this.paddingValue = Helper.convertDipToPx(context, 5);
    }

    @Override
    public int getCount() {
        // Rows hold two items, so the count rounds up. Four items give 2 rows, and five items give
        // (5+1)/2 = 3 rows, the last of which has only a left cell.
        if (list.size() % 2 == 0) {
            count = list.size() / 2;
        } else {
            count = (list.size() + 1) / 2;
        }
        return count;
    }

    @Override
    public Object getItem(int position) {
        // Rows do not map to a single item, so no row object or id is exposed here; getView reads
        // the list directly by index.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;

        // The layout and its child views are looked up once per new row view and kept in a
        // ViewHolder stored as the view's tag. Recycled views reuse that holder.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = inflater.inflate(R.layout.adapter_budget_product2, null, false);

            viewHolder.layoutLeft = convertView.findViewById(R.id.item_view_left);
            viewHolder.picassorViewLeft = (ImageView) convertView.findViewById(R.id.picassor_view_left);
            viewHolder.tv_company_name_left = (TextView) convertView.findViewById(R.id.tv_company_name_left);
            viewHolder.tv_tejia_left = (TextView) convertView.findViewById(R.id.tv_tejia_left);

            viewHolder.layoutRight = convertView.findViewById(R.id.item_view_right);
            viewHolder.picassorViewRight = (ImageView) convertView.findViewById(R.id.picassor_view_right);
            viewHolder.tv_company_name_right = (TextView) convertView.findViewById(R.id.tv_company_name_right);
            viewHolder.tv_tejia_right = (TextView) convertView.findViewById(R.id.tv_tejia_right);
            // The right cell starts disabled on a fresh view and is enabled only when a right item
            // is bound to it below.
            viewHolder.layoutRight.setEnabled(false);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Only the first row gets top padding. Later rows rely on the bottom padding of the row
        // above, so the gap between rows is one paddingValue rather than two.
        if (position == 0) {
            convertView.setPadding(paddingValue, paddingValue, paddingValue, paddingValue);
        } else {
            convertView.setPadding(paddingValue, 0, paddingValue, paddingValue);
        }


        // The left item of row r is at index 2r, so row 2 shows index 4. An odd-sized list always
        // has a left item in its last row, because getCount rounds up.
        final YouPinData itemLeft = list.get(position * 2);
        if (itemLeft != null) {
            viewHolder.layoutLeft.setVisibility(View.VISIBLE);
            viewHolder.layoutLeft.setEnabled(true);
            // With an empty image value, clear cancels any Glide request still pending for this
            // recycled ImageView, so it cannot replace the default image set next.
            if (ObjectUtils.isNotEmpty(itemLeft.getImage())) {
                GlideUtil.LoadImg(context, itemLeft.getImage(), viewHolder.picassorViewLeft);
            } else {
                Glide.with(context).clear(viewHolder.picassorViewLeft);
                viewHolder.picassorViewLeft.setImageResource(R.drawable.default_image);
            }
            viewHolder.tv_company_name_left.setText(itemLeft.getName());
            viewHolder.tv_tejia_left.setText(itemLeft.getPrice()+"元");
            viewHolder.layoutLeft.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // When Helper.isFastClick returns true, the tap is ignored before any activity
                    // is started. The id is passed as a string extra.
                    if (Helper.isFastClick()){return;}
                    Intent intent = new Intent(context, YouPinDetailsActivity.class);
                    intent.putExtra("id", "" + itemLeft.getId());
                    intent.putExtra("name", itemLeft.getName());
                    context.startActivity(intent);
                }
            });
        }

        // A recycled row may still show a right item from its previous position, so the right cell
        // is hidden before each bind and shown again only if a right item exists.
        viewHolder.layoutRight.setVisibility(View.INVISIBLE);
        // The right index is 2r+1 and must be inside the list. With five items, row 2 checks 5 >
        // 5, which is false, so its right cell stays invisible.
        if (list.size() > position * 2 + 1) {
            final YouPinData itemRight = list.get(position * 2 + 1);
            if (itemRight != null) {
                viewHolder.layoutRight.setVisibility(View.VISIBLE);
                viewHolder.layoutRight.setEnabled(true);
                if (ObjectUtils.isNotEmpty(itemRight.getImage())) {
                    GlideUtil.LoadImg(context, itemRight.getImage(), viewHolder.picassorViewRight);
                } else {
                    Glide.with(context).clear(viewHolder.picassorViewRight);
                    viewHolder.picassorViewRight.setImageResource(R.drawable.default_image);
                }
                viewHolder.tv_company_name_right.setText(itemRight.getName());
                viewHolder.tv_tejia_right.setText(itemRight.getPrice()+"元");
                viewHolder.layoutRight.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (Helper.isFastClick()){return;}
                        Intent intent = new Intent(context, YouPinDetailsActivity.class);
                        intent.putExtra("id", "" + itemRight.getId());
                        intent.putExtra("name", itemRight.getName());
                        context.startActivity(intent);
                    }
                });
            }
        }
        return convertView;
    }

    /**
     * Holds the views of both cells of one row so that getView can rebind them without searching
     * the layout again.
     */
    private static class ViewHolder {

        View layoutLeft;
        ImageView picassorViewLeft;
        public TextView tv_company_name_left;
        public TextView tv_tejia_left;

        View layoutRight;
        ImageView picassorViewRight;
        public TextView tv_company_name_right;
        public TextView tv_tejia_right;
    }


}
