/*
 * Grid adapter that binds each StoneData to a cell showing its picture and name. Pictures load
 * through Glide with a default image as fallback; the list is held by reference, so the caller's
 * changes appear after notifyDataSetChanged.
 */
package com.calnenix.android.storesecretary.pinzhong.adapter;

import android.content.Context;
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
import com.calnenix.android.storesecretary.home.model.StoneData;

import java.util.List;

/**
 * Grid cells of stones: the stone's picture with its name below.
 */
public class LikeStoneAdapter extends BaseAdapter {

    private Context context;
    private List<StoneData> list;

    public LikeStoneAdapter(Context context, List<StoneData> list) {
        this.context = context;
        this.list = list;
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
        // Inflating against parent with attachToRoot false keeps the cell's layout params without
        // adding the cell to the grid itself.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_like_stone, parent, false);
        }
        StoneData stone = list.get(position);
        ImageView image = (ImageView) convertView.findViewById(R.id.picassorView);
        // A recycled cell may still have a Glide load pending for an earlier stone; clearing it
        // stops that picture landing here after the default image is set.
        if (TextUtils.isEmpty(stone.getPicture_url())) {
            Glide.with(context).clear(image);
            image.setImageResource(R.drawable.default_image);
        } else {
            // The default image also serves as placeholder while the picture loads, so a recycled
            // cell never shows the previous stone meanwhile.
            Glide.with(context)
                    .load(stone.getPicture_url())
                    .apply(new RequestOptions().placeholder(R.drawable.default_image))
                    .into(image);
        }
        ((TextView) convertView.findViewById(R.id.tv_content)).setText(stone.getName());
        return convertView;
    }
}
