/*
 * Binds PinzhongData records to grid cells that each show a square image and a name, one cell per
 * record. Rows are reused through a ViewHolder kept in the view tag. The image size is fixed once
 * at inflation, while the image and name are rebound on every getView call.
 */
package com.calnenix.android.storesecretary.pinzhong.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.calnenix.android.storesecretary.R;
import com.calnenix.android.storesecretary.pinzhong.bean.PinzhongData;
import com.calnenix.android.storesecretary.util.Helper;

import java.util.List;

public class PinzhongAdapter extends BaseAdapter {
    Context context;
    private List<PinzhongData> list = null;
    private int itemWidth;

    public PinzhongAdapter(Context context, List<PinzhongData> list) {

        this.context = context;
        this.list = list;

        // Cell side in pixels: the screen width minus 20 dp, split three ways. For example, on a
        // 1080 px screen where 20 dp converts to 60 px, this gives (1080 - 60) / 3 = 340.
        itemWidth = (Helper.getScreenWidth(context) - Helper.convertDipToPx(context, 20)) / 3;

    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int status) {
        return list.get(status);
    }

    @Override
    public long getItemId(int arg0) {
        return arg0;
    }

    @Override
    public View getView(final int status, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_pinzhong_style_second, null, false);

            holder.picassorView = (ImageView) convertView.findViewById(R.id.picassorView);
            holder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);

            // Set only at inflation because the size never changes. Equal width and height make a
            // square, and FIT_XY stretches any picture to fill it without keeping its aspect
            // ratio.
            android.widget.RelativeLayout.LayoutParams params = new android.widget.RelativeLayout.LayoutParams(itemWidth, itemWidth);
            holder.picassorView.setLayoutParams(params);
            holder.picassorView.setScaleType(ImageView.ScaleType.FIT_XY);

            convertView.setTag(holder);
        } else {
            // 取出ViewHolder对象
            holder = (ViewHolder) convertView.getTag();
        }

        String imageurl = list.get(status).getImage_url();
        // With no URL, clear any pending Glide load on the recycled view before showing the
        // default image, so a late image cannot replace it.
        if (TextUtils.isEmpty(imageurl)) {
            Glide.with(context).clear(holder.picassorView);
            holder.picassorView.setImageResource(R.drawable.default_image);
        } else {
            Glide.with(context)
                    .load(imageurl)
                    .apply(new RequestOptions().placeholder(R.drawable.default_image))
                    .into(holder.picassorView);
        }
        // Name and image are looked up again by position on each bind, so a recycled cell always
        // shows its current record.
        holder.tv_content.setText(list.get(status).getName());
        return convertView;
    }

    private static class ViewHolder {
        ImageView picassorView;
        TextView tv_content;

    }
}
