/*
 * Binds a list of CityListBean to grid cells showing each city's name. getItemId returns the
 * position, so tap handlers using either position or id index the same list the adapter holds.
 */
package com.calnenix.android.storesecretary.qiye.adapter;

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
 * The city grid of the address dialogs: one cell per city, showing its name. The screens handle
 * the tap by position in the same list.
 */
public class ChooseAddressAdapter extends BaseAdapter {

    private Context context;
    /**
     * Held by reference; after changing it the caller must call notifyDataSetChanged.
     */
    private List<CityListBean> list;

    public ChooseAddressAdapter(Context context, List<CityListBean> list) {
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
        // Only a cell that is not recycled is inflated; a recycled one just gets its text
        // replaced, so anything the cell shows must be set on each call.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_choose_address, parent, false);
        }
        TextView tv_name = (TextView) convertView.findViewById(R.id.tv_name);
        tv_name.setText(list.get(position).getName());
        return convertView;
    }
}
