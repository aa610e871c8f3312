/*
 * Binds a list of ColorData to rows that each show a name, a swatch filled with the item's color
 * string, and a background that marks whether the item is chosen. getView recycles rows through a
 * ViewHolder stored as the view tag. setSelect rewrites the choose flags of the shared list so
 * that one item is chosen, then redraws the list.
 */
package com.calnenix.android.storesecretary.me.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calnenix.android.storesecretary.R;
import com.calnenix.android.storesecretary.bean.ColorData;

import java.util.List;

public class ColorAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater = null;

    /**
     * The list is held by reference, so changes made by the caller or by setSelect appear on the
     * next redraw.
     */
    private List<ColorData> datas = null;

    public ColorAdapter(Context context, List<ColorData> datas) {
        this.context = context;

        inflater = LayoutInflater.from(context);
        this.datas = datas;
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public Object getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // 获得ViewHolder对象
        ViewHolder holder;
        if (convertView == null) {
            // 将layout转换为view对象
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.adapter_color, null, false);
            holder.layout_item = (LinearLayout) convertView.findViewById(R.id.layout_item);
            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            holder.tag = convertView.findViewById(R.id.view_color);
            // The holder is stored as the tag so a recycled row can skip the view lookups in the
            // else branch.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // 设置数据
        ColorData data = datas.get(position);
        // Both branches set a background, so a recycled row never keeps the previous item's
        // selection look.
        if (data.isChoose()) {
            holder.layout_item.setBackground(context.getResources().getDrawable(R.drawable.bg_round_grey));
        } else {
            holder.layout_item.setBackground(context.getResources().getDrawable(R.drawable.bg_white_line));
        }
        holder.tv_name.setText(data.getName());
        // Color.parseColor throws IllegalArgumentException when the string is not a form it
        // accepts, such as "#RRGGBB" or "#AARRGGBB".
        holder.tag.setBackgroundColor(Color.parseColor(data.getColors()));

        return convertView;
    }

    /**
     * Clears every item's flag before setting the given one, so at most one item is chosen. The
     * argument must be non-null, and if it is not in the list, no listed item ends up chosen.
     */
    public void setSelect(ColorData select){
        for (ColorData data:datas){
            data.setChoose(false);
        }
        select.setChoose(true);
        notifyDataSetChanged();
    }


    private static class ViewHolder {
        public LinearLayout layout_item;
        public TextView tv_name;
        public View tag;
    }
}
