/*
 * Shows a grid of items, each with a square image and a name. The cell size is worked out once
 * from the screen width so that three cells span it, less 20dp. A recycled cell reuses its holder
 * from the view tag. An item without an image URL gets the default image after any pending load is
 * cancelled. Otherwise the cell's PicassorView is given a 150x150-suffixed path.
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

import com.calnenix.android.storesecretary.R;
import com.calnenix.android.storesecretary.pinzhong.bean.PinzhongData;
import com.calnenix.android.storesecretary.util.Helper;
import com.calnenix.android.storesecretary.widget.PicassorView;
import com.squareup.picasso.Picasso;

import java.util.List;

public class PinzhongShowGridAdapter extends BaseAdapter {
     Context context;
    private List<? extends PinzhongData> list;
    private int itemWidth;

    public PinzhongShowGridAdapter(Context context, List<? extends PinzhongData> list) {
        this.context = context;
        this.list = list;
        // For a 1080px-wide screen at density 3, 20dp is 60px, so each cell is (1080 - 60) / 3 =
        // 340px.
        itemWidth = (Helper.getScreenWidth(context) - Helper.convertDipToPx(context,20))/3;

    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if(convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_pinzhong_style_second, null, false);
            viewHolder.picassorView = convertView.findViewById(R.id.picassor_view_left);
            viewHolder.txvContent = convertView.findViewById(R.id.txv_content);
            // Setting the same width and height makes each image square. FIT_XY then stretches the
            // picture to fill it, whatever its aspect ratio.
            viewHolder.picassorView.setLayoutParams(new RelativeLayout.LayoutParams(itemWidth, itemWidth));
            viewHolder.picassorView.setScaleType(ImageView.ScaleType.FIT_XY);
            convertView.setTag(viewHolder);

        }
        else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        PinzhongData pinzhongData = list.get(position);
        String goodsImageurl = pinzhongData.getImage_url();
        if(TextUtils.isEmpty(goodsImageurl)) {
            // Cancelling stops a load started for an earlier item in this recycled cell from
            // replacing the default image.
            Picasso.with(context).cancelRequest(viewHolder.picassorView);
            viewHolder.picassorView.setImageResource(R.drawable.default_image);
        } else {
            // A 150x150 variant is requested, whatever the on-screen cell size.
            viewHolder.picassorView.setImagePath(goodsImageurl + Helper.getOssEndText(150, 150));
        }
        viewHolder.txvContent.setText(pinzhongData.getName());
        return convertView;
    }

    class ViewHolder {
        TextView txvContent;
        PicassorView picassorView;
    }

}
