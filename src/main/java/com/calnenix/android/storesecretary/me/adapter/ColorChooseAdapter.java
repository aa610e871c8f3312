/*
 * Binds a list of ColorData to rows that show each item's name and a check image, visible only
 * when isChoose() is true. The adapter keeps the caller's list reference rather than a copy, so
 * the caller changes choices in that list. Rows are recycled through a ViewHolder tag.
 */
package com.calnenix.android.storesecretary.me.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.calnenix.android.storesecretary.R;
import com.calnenix.android.storesecretary.bean.ColorData;

import java.util.List;

/**
 * 色系（或销售状态、角色）单选列表：选中的一项显示勾选图
 */
public class ColorChooseAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private List<ColorData> datas;

    public ColorChooseAdapter(Context context, List<ColorData> datas) {
        this.inflater = LayoutInflater.from(context);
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
        // The position doubles as the id, so ids shift when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ViewHolder holder;
        // A null view means no recycled row is available, so a row is inflated and its two child
        // views are cached in the tag. Otherwise the cached holder is reused without another
        // lookup.
        if (view == null) {
            view = inflater.inflate(R.layout.item_choose_color_layout, parent, false);
            holder = new ViewHolder();
            holder.txv_color_name = (TextView) view.findViewById(R.id.txv_color_name);
            holder.choose_color_img = (ImageView) view.findViewById(R.id.choose_color_img);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        ColorData data = datas.get(position);
        holder.txv_color_name.setText(data.getName());
        // INVISIBLE rather than GONE keeps the image's space, so the row does not change size when
        // the choice changes.
        holder.choose_color_img.setVisibility(data.isChoose() ? View.VISIBLE : View.INVISIBLE);
        return view;
    }

    /**
     * Caches the row's child views so recycled rows skip findViewById.
     */
    private static class ViewHolder {
        TextView txv_color_name;
        ImageView choose_color_img;
    }
}
