/*
 * Backs a ListView of search results with one item_deal_information row per SupplyData in the list
 * given at construction, and tapping a row opens GongqiuDetailActivity for that entry. getView
 * reuses rows through a ViewHolder kept in the view tag and rebinds every field on each call. The
 * click listener reads the list at click time, at the position captured when the row was bound.
 */
package com.calnenix.android.storesecretary.home.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calnenix.android.storesecretary.R;
import com.calnenix.android.storesecretary.gongqiu.GongqiuDetailActivity;
import com.calnenix.android.storesecretary.home.model.SupplyData;

import java.util.List;

public class SupplySearchAdapter extends BaseAdapter {
    private List<SupplyData> list;
    private Context context;

    public SupplySearchAdapter(Context context, List<SupplyData> list) {
        super();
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
        // Ids are just positions, so an entry's id changes if the list is reordered or shortened.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A null convertView means there is no recycled row to reuse, so a new one is inflated,
        // its child views are looked up once, and they are kept in the tag so later reuse skips
        // findViewById.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_deal_information, null);
            holder.ly_item = (LinearLayout) convertView.findViewById(R.id.ly_item);
            holder.iv_type = (ImageView) convertView.findViewById(R.id.iv_type);
            holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
            holder.tv_cityName = (TextView) convertView.findViewById(R.id.tv_cityName);
            holder.tv_browse = (TextView) convertView.findViewById(R.id.tv_browse);
            holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Flag "0" picks the lab_giv label and any other value picks lab_buy. Both branches set
        // the image, so a recycled row never keeps the previous item's label.
        if (list.get(position).getFlag().equals("0")) {
            holder.iv_type.setImageResource(R.drawable.lab_giv);
        } else {
            holder.iv_type.setImageResource(R.drawable.lab_buy);
        }
        holder.tv_title.setText(list.get(position).getTitle());
        holder.tv_cityName.setText(list.get(position).getCity_name());
        holder.tv_browse.setText("浏览：" + list.get(position).getViews());
        holder.tv_time.setText(list.get(position).getCreated_at());

        // Each bind replaces the row's listener, so a recycled row opens the item now at this
        // position and passes its flag as "type" and its id as "supplyId".
        holder.ly_item.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, GongqiuDetailActivity.class);
                intent.putExtra("type", list.get(position).getFlag());
                intent.putExtra("supplyId", list.get(position).getId());
                v.getContext().startActivity(intent);
            }
        });

        return convertView;
    }

    private static class ViewHolder {
        LinearLayout ly_item;
        ImageView iv_type;
        TextView tv_title, tv_cityName, tv_browse, tv_time;
    }

}
