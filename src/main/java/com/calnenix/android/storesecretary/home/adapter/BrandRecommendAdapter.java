/*
 * Lays out a list of companies as rows of three image slots: a left slot, plus top and below
 * slots. Row p shows the companies at indices 3p, 3p+1 and 3p+2. Each filled slot loads the
 * company picture through Picasso with a size suffix, or shows a default image when there is no
 * URL. Tapping a slot opens the company detail screen with that company's id and name. Row views
 * are recycled, with their slot views cached in a holder kept in the view tag.
 */
package com.calnenix.android.storesecretary.home.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.calnenix.android.storesecretary.R;
import com.calnenix.android.storesecretary.home.model.CompanyData;
import com.calnenix.android.storesecretary.qiye.QiyeDetailActivity;
import com.calnenix.android.storesecretary.util.Helper;
import com.squareup.picasso.Picasso;

import java.util.List;

public class BrandRecommendAdapter extends BaseAdapter {

    private Context context;
    /**
     * Holds the value last returned by getCount.
     */
    private int count;
    private List<CompanyData> list;

    public BrandRecommendAdapter(Context context, List<CompanyData> list) {
        this.context = context;
        this.list = list;
    }

    // Each row shows up to three companies
    @Override
    public int getCount() {
        // Rounds up so a partial last row still appears: 7 companies give 7/3 = 2 plus 1 = 3 rows,
        // 6 give exactly 2, and an empty list gives 0.
        if (list.size() % 3 == 0) {
            count = list.size() / 3;
        } else {
            count = list.size() / 3 + 1;

        }
        return count;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // On a recycled view, slots that this row does not fill are cleared of the image and
        // listener from an earlier row.
        ViewHolder viewHolder = null;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            // Inflated without a parent; the holder lookups below run only once per new row view.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_brand_recommend, null);
            viewHolder.iv_left = convertView.findViewById(R.id.iv_left);
            viewHolder.iv_top = convertView.findViewById(R.id.iv_top);
            viewHolder.iv_below = convertView.findViewById(R.id.iv_below);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Row 2 reads index 6 for this slot. Because getCount rounds up, index 3p always exists
        // for any row the list asks for.
        final CompanyData itemLeft = list.get(position * 3);
        if (itemLeft != null) {
            if (TextUtils.isEmpty(itemLeft.getPicture_url())) {
                viewHolder.iv_left.setImageResource(R.drawable.default_image);
            } else {
                // The left slot asks for a 640x410 variant, twice the size of the other two slots.
                // The default image shows while the download is pending.
                Picasso.with(context).load(itemLeft.getPicture_url() + Helper.getOssEndText(640, 410))
                        .placeholder(R.drawable.default_image)
                        .into(viewHolder.iv_left);
            }

            viewHolder.iv_left.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Helper.isFastClick screens out rapid repeat taps so the detail screen is not
                    // opened twice.
                    if (!Helper.isFastClick()) {
                        Intent intent = new Intent(context, QiyeDetailActivity.class);
                        // The detail screen gets the company's id and name under these extra keys.
                        intent.putExtra("qiyeId", itemLeft.getId());
                        intent.putExtra("companyName", itemLeft.getName());
                        context.startActivity(intent);
                    }
                }
            });
        }
        // The top slot is filled only when index 3p+1 exists. With 7 companies, row 2 checks 7 >
        // 7, finds it false, and clears the slot.
        if (list.size() > position * 3 + 1) {

            final CompanyData itemMiddle = list.get(position * 3 + 1);
            if (itemMiddle != null) {
                if (TextUtils.isEmpty(itemMiddle.getPicture_url())) {
                    viewHolder.iv_top.setImageResource(R.drawable.default_image);
                } else {
                    Picasso.with(context).load(itemMiddle.getPicture_url() + Helper.getOssEndText(320, 205))
                            .placeholder(R.drawable.default_image)
                            .into(viewHolder.iv_top);
                }

            }
            viewHolder.iv_top.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!Helper.isFastClick()) {
                        Intent intent = new Intent(context, QiyeDetailActivity.class);
                        intent.putExtra("qiyeId", itemMiddle.getId());
                        intent.putExtra("companyName", itemMiddle.getName());
                        context.startActivity(intent);
                    }
                }
            });
        } else {
            // Cancelling first stops a download still pending from an earlier row from landing in
            // this emptied slot after it is cleared.
            Picasso.with(context).cancelRequest(viewHolder.iv_top);
            viewHolder.iv_top.setImageDrawable(null);
            viewHolder.iv_top.setOnClickListener(null);
        }
        // The below slot needs index 3p+2. With 7 companies, row 1 checks 7 > 5, finds it true,
        // and shows index 5.
        if (list.size() > position * 3 + 2) {
            final CompanyData itemRight = list.get(position * 3 + 2);
            if (itemRight != null) {
                if (TextUtils.isEmpty(itemRight.getPicture_url())) {
                    viewHolder.iv_below.setImageResource(R.drawable.default_image);
                } else {
                    Picasso.with(context).load(itemRight.getPicture_url() + Helper.getOssEndText(320, 205))
                            .placeholder(R.drawable.default_image)
                            .into(viewHolder.iv_below);
                }

            }
            viewHolder.iv_below.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (!Helper.isFastClick()) {
                        Intent intent = new Intent(context, QiyeDetailActivity.class);
                        intent.putExtra("qiyeId", itemRight.getId());
                        intent.putExtra("companyName", itemRight.getName());
                        context.startActivity(intent);
                    }
                }
            });
        } else {
            Picasso.with(context).cancelRequest(viewHolder.iv_below);
            viewHolder.iv_below.setImageDrawable(null);
            viewHolder.iv_below.setOnClickListener(null);
        }
        return convertView;
    }

    /**
     * Holds the three slot views found once when a row is inflated, so recycled rows skip
     * findViewById.
     */
    private class ViewHolder {

        ImageView iv_left, iv_top, iv_below;

    }
}
