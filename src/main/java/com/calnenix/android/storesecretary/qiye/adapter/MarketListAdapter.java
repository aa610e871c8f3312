/*
 * Backs a ListView of MarketListData markets, showing an image, the name, the "入驻" count and the
 * address for each. Images are loaded through GlideUtil.LoadImg. A tap that Helper.isFastClick
 * lets through opens MarketDetailActivity with the market's name and the whole item as extras.
 */
package com.calnenix.android.storesecretary.qiye.adapter;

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
import com.calnenix.android.storesecretary.qiye.MarketDetailActivity;
import com.calnenix.android.storesecretary.qiye.model.MarketListData;
import com.calnenix.android.storesecretary.util.GlideUtil;
import com.calnenix.android.storesecretary.util.Helper;

import java.io.Serializable;
import java.util.List;


public class MarketListAdapter extends BaseAdapter {
    private Context context;
    private List<MarketListData> list;

    public MarketListAdapter(Context context, List<MarketListData> list) {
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
        // A new row inflates item_market_list and caches its views in the tag. A recycled row
        // reads them back, so only the binding below runs again.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_market_list, null, false);
            holder.ly_root_market = (LinearLayout) convertView.findViewById(R.id.ly_root_market);
            holder.picassor_view = (ImageView) convertView.findViewById(R.id.picassor_view);
            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            holder.tv_ruzhuNumber = (TextView) convertView.findViewById(R.id.tv_ruzhuNumber);
            holder.tv_address = (TextView) convertView.findViewById(R.id.tv_address);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The image is loaded again on every bind, so a recycled row's image view gets the current
        // item's picture URL.
        GlideUtil.LoadImg(context, list.get(position).getPicture_url(), holder.picassor_view);

        holder.tv_name.setText(list.get(position).getName());
        // The label text is fixed and the count from getRuzhu_num is appended to it by string
        // concatenation.
        holder.tv_ruzhuNumber.setText("商家入驻数：" + list.get(position).getRuzhu_num());
        holder.tv_address.setText("地址：" + list.get(position).getAddress());
        // Binds a new listener each time so that the position it captures matches the row being
        // shown.
        holder.ly_root_market.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(Helper.isFastClick()) {
                    return;
                }else {
                    Intent intent = new Intent(context, MarketDetailActivity.class);
                    intent.putExtra("marketName", list.get(position).getName());
                    // The cast to Serializable only works if MarketListData implements it;
                    // otherwise the tap throws ClassCastException. MarketDetailActivity receives
                    // the full item under "item".
                    intent.putExtra("item", (Serializable) list.get(position));
                    context.startActivity(intent);
                }
            }
        });
        return convertView;
    }

    private static class ViewHolder {
        LinearLayout ly_root_market;
        public ImageView picassor_view;
        TextView tv_name, tv_ruzhuNumber, tv_address;
    }


}
