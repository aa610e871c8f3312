/*
 * Lays out PinzhongData records two per row, so row r shows records 2r and 2r+1, each half with an
 * image, name and color name. getCount turns the record count into a row count, and getView reads
 * records by those derived indexes instead of through getItem. A tap on either half goes to the
 * Click callback when one is set through setOnclick. Otherwise it opens PinZhongDetailActivity
 * with the record's id, name and image URL. Repeated taps flagged by Helper.isFastClick are
 * dropped.
 */
package com.calnenix.android.storesecretary.pinzhong.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.calnenix.android.storesecretary.R;
import com.calnenix.android.storesecretary.pinzhong.PinZhongDetailActivity;
import com.calnenix.android.storesecretary.pinzhong.bean.PinzhongData;
import com.calnenix.android.storesecretary.util.Helper;

import java.util.List;

public class PinzhongTypeListAdapter extends BaseAdapter {
    private LayoutInflater inflater = null;
    private List<? extends PinzhongData> list = null;
    private Context context;
    private int itemWidth;
    private int itemHeight;
    private int imageHeight;
    private int count;
    private Click onclick;
    private int paddingValue1;
    private int paddingValue;

    public PinzhongTypeListAdapter(Context context, List<? extends PinzhongData> list) {
        this.context = context;
        this.list = list;
        inflater = LayoutInflater.from(context);

        // Half the screen width after 15 dp is taken off. itemHeight and imageHeight are 84% and
        // 64% of that width; for example, on a 1080 px screen where 15 dp is 45 px, this gives
        // 517, 434 and 330 after truncation.
        itemWidth = (Helper.getScreenWidth(context) - Helper.convertDipToPx(context, 15)) / 2;
        itemHeight = (int) (itemWidth * 0.84);
        imageHeight = (int) (itemWidth * 0.64);

        paddingValue1 = Helper.convertDipToPx(context, 1);
        paddingValue = Helper.convertDipToPx(context, 5);
    }

    @Override
    public int getCount() {
        // Rows are the record count divided by two, rounded up: 4 records give 2 rows and 5 give
        // 3. The result is also stored in count.
        int tmp = list.size();
        if (tmp % 2 == 0) {
            count = tmp / 2;
        } else {
            count = (tmp + 1) / 2;
        }
        return count;
    }

    @Override
    public Object getItem(int position) {
        // Each row holds two records, so no single item is returned per position; getView reads
        // the list directly.
        return null;
    }

    @Override
    public long getItemId(int arg0) {
        return 0;
    }

    @Override
    public View getView(final int status, View convertView, ViewGroup parent) {
        ViewHolder holder;

        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_pinzhong_list, null, false);
            holder.layoutLeft = convertView.findViewById(R.id.item_view_left);
            holder.picassorViewLeft = (ImageView) convertView.findViewById(R.id.picassor_view_left);
            holder.contentLeft = (TextView) convertView.findViewById(R.id.txv_content_left);
            holder.tv_sub = (TextView) convertView.findViewById(R.id.tv_sub);

            holder.layoutRight = convertView.findViewById(R.id.item_view_right);
            holder.picassorViewRight = (ImageView) convertView.findViewById(R.id.picassor_view_right);
            holder.contentRight = (TextView) convertView.findViewById(R.id.txv_content_right);
            holder.tv_sub_right = (TextView) convertView.findViewById(R.id.tv_sub_right);

            // The right half starts disabled and is enabled only when a record is bound to it
            // below.
            holder.layoutRight.setEnabled(false);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Only the first row gets top padding. Later rows rely on the bottom padding of the row
        // above, so each gap between rows is one paddingValue.
        if (status == 0) {
            convertView.setPadding(paddingValue, paddingValue, paddingValue, paddingValue);
        } else {
            convertView.setPadding(paddingValue, 0, paddingValue, paddingValue);
        }
        // Every counted row has a left record because getCount rounds up: with 5 records, the last
        // row is 2 and its index 4 is still below the size.
        final PinzhongData itemLeft = list.get(status * 2);
        if (itemLeft != null) {
            holder.layoutLeft.setVisibility(View.VISIBLE);
            holder.layoutLeft.setEnabled(true);

            String imageurl = itemLeft.getImage_url();
            if (TextUtils.isEmpty(imageurl)) {
                Glide.with(context).clear(holder.picassorViewLeft);
                holder.picassorViewLeft.setImageResource(R.drawable.default_image);
            } else {

                Glide.with(context)
                        .load(imageurl)
                        .apply(new RequestOptions().apply(new RequestOptions().
                                placeholder(R.drawable.default_image)))
                        .into(holder.picassorViewLeft);
            }
            holder.tv_sub.setText(itemLeft.getColor_name());
            holder.contentLeft.setText(itemLeft.getName());
            // The listener is replaced on every bind and captures itemLeft, so a recycled row
            // opens the record it now shows. onclick is read at tap time, so setOnclick also
            // affects rows that are already bound.
            holder.layoutLeft.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (Helper.isFastClick()) {
                        return;
                    }
                    if (onclick != null) {
                        onclick.onClick(itemLeft);
                    } else {
                        Intent intent = new Intent(v.getContext(), PinZhongDetailActivity.class);
                        intent.putExtra("stoneId", itemLeft.getId());
                        intent.putExtra("stoneName", itemLeft.getName());
                        intent.putExtra("stoneImageUrl", itemLeft.getImage_url());
                        v.getContext().startActivity(intent);
                    }
                }
            });
        }

        // INVISIBLE keeps the right half's space in the layout, so in the last row of an odd count
        // the left cell stays where it is. The right half is shown again only when a record exists
        // for it.
        holder.layoutRight.setVisibility(View.INVISIBLE);
        // With 5 records, row 2 would need index 5, which is past the end, so its right half stays
        // hidden.
        if (list.size() > (status * 2 + 1)) {
            final PinzhongData itemRight = list.get(status * 2 + 1);
            if (itemRight != null) {
                holder.layoutRight.setVisibility(View.VISIBLE);
                holder.layoutRight.setEnabled(true);
                String imageurl = itemRight.getImage_url();
                if (TextUtils.isEmpty(imageurl)) {
                    // Clearing stops a pending load from a previous record on this recycled view,
                    // so it cannot overwrite the default image.
                    Glide.with(context).clear(holder.picassorViewRight);
                    holder.picassorViewRight.setImageResource(R.drawable.default_image);
                } else {

                    Glide.with(context)
                            .load(imageurl)
                            .apply(new RequestOptions()
                                    .apply(new RequestOptions().placeholder(R.drawable.default_image)))
                            .into(holder.picassorViewRight);
                }
                holder.tv_sub_right.setText(itemRight.getColor_name());
                holder.contentRight.setText(itemRight.getName());
                holder.layoutRight.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (Helper.isFastClick()) {
                            return;
                        }
                        if (onclick != null) {
                            onclick.onClick(itemRight);
                        } else {
                            Intent intent = new Intent(v.getContext(), PinZhongDetailActivity.class);
                            intent.putExtra("stoneId", itemRight.getId());
                            intent.putExtra("stoneName", itemRight.getName());
                            intent.putExtra("stoneImageUrl", itemRight.getImage_url());
                            v.getContext().startActivity(intent);
                        }
                    }
                });
            }
        }
        return convertView;
    }

    private static class ViewHolder {
        View layoutLeft;
        View layoutRight;
        ImageView picassorViewLeft;
        TextView contentLeft;
        ImageView picassorViewRight;
        TextView contentRight;
        public TextView tv_sub;
        public TextView tv_sub_right;
    }

    /**
     * May be called before or after rows are bound. Passing null restores the default navigation
     * to PinZhongDetailActivity.
     */
    public void setOnclick(Click click) {
        onclick = click;
    }

    /**
     * Receives the tapped record in place of the default detail screen.
     */
    public interface Click {
        public void onClick(PinzhongData stoneData);
    }
}
