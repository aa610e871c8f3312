/*
 * ListView adapter for case entries (案例) that shows each entry's cover, title and creation date,
 * and opens the company detail screen when the row is tapped. getView inflates item_search_anli
 * only when no recycled view is given and keeps its widgets in a ViewHolder tag. The image, the
 * texts and the click listener are then rebound on every call. The list is held by reference, so
 * changes the owner makes to it show up once the adapter is redrawn.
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

import com.blankj.utilcode.util.TimeUtils;
import com.calnenix.android.storesecretary.R;
import com.calnenix.android.storesecretary.home.model.AnLiData;
import com.calnenix.android.storesecretary.qiye.QiyeDetailNewActivity;
import com.calnenix.android.storesecretary.util.GlideUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * 案例
 */
public class AnLiAdapter extends BaseAdapter {

    private List<AnLiData> list;
    private Context context;

    public AnLiAdapter(Context context, List<AnLiData> list) {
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
        // The position doubles as the id, so ids shift when items are inserted or removed.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder = null;
        if (view == null) {
            holder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(
                    R.layout.item_search_anli, null);

            holder.ly_item = view
                    .findViewById(R.id.ly_item);
            holder.picassorView = (ImageView) view
                    .findViewById(R.id.picassorView);
            holder.tv_title = (TextView) view.findViewById(R.id.tv_title);
            holder.tv_sub_title = (TextView) view.findViewById(R.id.tv_sub_title);

            view.setTag(holder);

        } else {
            holder = (ViewHolder) view.getTag();
        }
        final AnLiData item = list.get(i);
        GlideUtil.LoadImg(context,item.cover.url,holder.picassorView);
        holder.tv_title.setText(item.title);
        // created_timestamp is read as milliseconds since the epoch, so a value in seconds would
        // be shown as a moment shortly after the epoch.
        Date date = TimeUtils.millis2Date(item.created_timestamp);
        // Only the two-digit month and day are shown, in the default time zone, so entries from
        // different years can read the same.
        SimpleDateFormat dateFormat1 = new SimpleDateFormat("MM-dd");
        holder.tv_sub_title.setText(dateFormat1.format(date));
        // The listener is replaced on every bind and captures the final item, so a recycled row
        // always opens the entry it now shows.
        holder.ly_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, QiyeDetailNewActivity.class);
                intent.putExtra("qiyeId", item.id);
                intent.putExtra("companyName", item.title);
                context.startActivity(intent);
            }
        });

        return view;
    }

    /**
     * Caches the row's views so findViewById runs only when a row is first inflated.
     */
    private static class ViewHolder {
        public ImageView picassorView;
        public TextView tv_name;
        public TextView tv_title;
        public TextView tv_sub_title;
        public TextView tv_author;
        public TextView tv_create_readable;
        public TextView tv_views;
        public TextView tv_content;
        public ImageView iv_img;
        View ly_item;
    }
}
