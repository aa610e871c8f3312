/*
 * Adapter for the colour filter that turns a list of ColorData into rows showing a colour swatch
 * and the colour's name. The list is held by reference, so the caller's changes appear after
 * notifyDataSetChanged.
 */
package com.calnenix.android.storesecretary.pinzhong.adapter;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calnenix.android.storesecretary.R;
import com.calnenix.android.storesecretary.bean.ColorData;

import java.util.List;

/**
 * The colour filter's rows: a swatch of the colour and its name.
 */
public class ColorChooseAdapter extends BaseAdapter {

    private List<ColorData> datas;

    public ColorChooseAdapter(List<ColorData> datas) {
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
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as it is; only a missing row is inflated, and both swatch and
        // name are set again on every call.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_color_choose, parent, false);
        }
        ColorData data = datas.get(position);
        // Color.parseColor accepts only text such as "#RRGGBB" or a known colour name and throws
        // on anything else, so getColors must hold a valid colour.
        convertView.findViewById(R.id.view_color).setBackgroundColor(Color.parseColor(data.getColors()));
        ((TextView) convertView.findViewById(R.id.tv_name)).setText(data.getName());
        return convertView;
    }
}
