/*
 * Binds a list of MenuPingData to rows that show each item's name and a check image, visible only
 * when isChoose() is true. The caller's list is kept by reference, so choices changed in it appear
 * the next time rows are bound. Rows are recycled through a ViewHolder tag.
 * ChooseCompanyTypeAdapter reuses this class as it is.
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
import com.calnenix.android.storesecretary.pinzhong.bean.MenuPingData;

import java.util.List;

/**
 * 所属分类单选列表：选中的一项显示勾选图
 */
public class TypeChooseAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private List<MenuPingData> datas;

    public TypeChooseAdapter(Context context, List<MenuPingData> datas) {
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
        // A null view means nothing can be recycled, so a row is inflated and its two child views
        // are cached in the tag. Otherwise the cached holder is reused.
        if (view == null) {
            // Uses the same row layout and view ids as the colour list.
            view = inflater.inflate(R.layout.item_choose_color_layout, parent, false);
            holder = new ViewHolder();
            holder.txv_color_name = (TextView) view.findViewById(R.id.txv_color_name);
            holder.choose_color_img = (ImageView) view.findViewById(R.id.choose_color_img);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        MenuPingData data = datas.get(position);
        holder.txv_color_name.setText(data.getName());
        // INVISIBLE keeps the image's space, so the row width stays the same whether or not the
        // item is chosen.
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
