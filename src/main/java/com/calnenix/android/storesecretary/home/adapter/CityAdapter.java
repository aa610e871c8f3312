/*
 * Binds each CityListBean's name into a recycled adapter_city row; it keeps no copy of the list,
 * so the caller's changes are what appear.
 */
package com.calnenix.android.storesecretary.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calnenix.android.storesecretary.R;
import com.calnenix.android.storesecretary.bean.CityListBean;

import java.util.List;

/**
 * 省 / 市 / 区选择列表：每行一个地区名称。列表由调用方持有，改动后调用 notifyDataSetChanged。
 */
public class CityAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private List<CityListBean> list;

    public CityAdapter(Context context, List<CityListBean> list) {
        this.inflater = LayoutInflater.from(context);
        this.list = list;
    }

    @Override
    public int getCount() {
        // A null list yields zero rows, so no row is ever requested from it.
        return list == null ? 0 : list.size();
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
        // A recycled row is reused when one is given, but the name view is looked up again on
        // every bind because no holder is cached.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.adapter_city, parent, false);
        }
        TextView name = (TextView) convertView.findViewById(R.id.txv_city_name);
        name.setText(list.get(position).getName());
        return convertView;
    }
}
