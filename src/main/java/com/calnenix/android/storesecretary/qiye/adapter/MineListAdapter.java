/*
 * Lists MineListData entries by name, description and address. A tap that Helper.isFastClick lets
 * through opens MarketDetailActivity with "from" set to "mine" and the entry's fields passed as
 * individual extras. The same detail screen is also opened from MarketListAdapter, but this path
 * sends separate values instead of one serialized item.
 */
package com.calnenix.android.storesecretary.qiye.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calnenix.android.storesecretary.R;
import com.calnenix.android.storesecretary.qiye.MarketDetailActivity;
import com.calnenix.android.storesecretary.qiye.model.MineListData;
import com.calnenix.android.storesecretary.util.Helper;

import java.util.List;


public class MineListAdapter extends BaseAdapter {
    private Context context;
    private List<MineListData> list;

    public MineListAdapter(Context context, List<MineListData> list) {
        this.context = context;
        this.list = list;
    }

    public int getCount() {
        return list.size();
    }

    public Object getItem(int position) {
        return list.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // Views are looked up once per inflated row and cached in the tag; recycled rows reuse
        // them.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_mine_list, null, false);
            holder.ly_root_market = (LinearLayout) convertView.findViewById(R.id.ly_root_market);
            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            holder.tv_introduce = (TextView) convertView.findViewById(R.id.tv_introduce);
            holder.tv_address = (TextView) convertView.findViewById(R.id.tv_address);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.tv_name.setText(list.get(position).getName());
        holder.tv_introduce.setText(list.get(position).getDescription());
        holder.tv_address.setText("地址：" + list.get(position).getAddress());
        holder.ly_root_market.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(Helper.isFastClick()) {
                    return;
                }else {
                    Intent intent=new Intent(context, MarketDetailActivity.class);
                    // The "from" extra marks this launch as coming from the "mine" list, so the
                    // detail screen can tell it apart from the market list path.
                    intent.putExtra("from", "mine");
                    intent.putExtra("kind_id", list.get(position).getId());
                    // Longitude and latitude are turned into primitive doubles with
                    // Double.valueOf(...).doubleValue(), so they are stored as double extras
                    // rather than in their source form.
                    intent.putExtra("longitude", Double.valueOf(list.get(position).getLongitude()).doubleValue());//经度
                    intent.putExtra("latitude", Double.valueOf(list.get(position).getLatitude()).doubleValue());//纬度
                    intent.putExtra("marketName",list.get(position).getName());
                    intent.putExtra("pictureUrl",list.get(position).getPicture_url());
                    // Description, address and view count are trimmed before being sent. trim
                    // throws if any of them is null, so the item must have all three for the tap
                    // to work.
                    intent.putExtra("marketAbstract",list.get(position).getDescription().trim());
                    intent.putExtra("marketAddress",list.get(position).getAddress().trim());
                    intent.putExtra("visitNum",list.get(position).getViews().trim());
                    context.startActivity(intent);
                }
            }
        });
        return convertView;
    }

    private static class ViewHolder {
        LinearLayout ly_root_market;
        TextView tv_name, tv_introduce, tv_address;
    }


}
