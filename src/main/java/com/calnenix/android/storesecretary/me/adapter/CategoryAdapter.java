/*
 * Shows MenuPingData names as a single-choice list: the chosen item gets the grey rounded
 * background and every other item gets the white outlined one. The selection is held in each
 * item's choose flag. setSelect clears the flag on all items, sets it on the given one and
 * redraws, while getView only reads it. The adapter and its caller share the same list, so flags
 * changed elsewhere also show after a redraw.
 */
package com.calnenix.android.storesecretary.me.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calnenix.android.storesecretary.R;
import com.calnenix.android.storesecretary.pinzhong.bean.MenuPingData;

import java.util.List;

public class CategoryAdapter extends BaseAdapter {

    private List<MenuPingData> datas = null;
    private LayoutInflater inflater = null;
    private Context context;

    public CategoryAdapter(Context context, List<MenuPingData> datas) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.datas = datas;
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public Object getItem(int arg0) {
        return datas.get(arg0);
    }

    @Override
    public long getItemId(int arg0) {
        return arg0;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        if (view == null) {
            holder = new ViewHolder();
            view = inflater.inflate(R.layout.adapter_category, null, false);
            holder.tv_name = (TextView) view.findViewById(R.id.tv_name);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        final MenuPingData bean = datas.get(i);
        // Both branches set a background, so a recycled view never keeps the previous row's
        // selected look.
        if (bean.isChoose()) {
            holder.tv_name.setBackground(context.getResources().getDrawable(R.drawable.bg_round_grey));
        } else {
            holder.tv_name.setBackground(context.getResources().getDrawable(R.drawable.bg_white_line));
        }
        holder.tv_name.setText(bean.getName());
        return view;
    }

    /**
     * data is expected to be an element of datas; otherwise every listed item is left unselected.
     */
    public void setSelect(MenuPingData data) {
        for (MenuPingData bean : datas) {
            bean.setChoose(false);
        }
        data.setChoose(true);
        notifyDataSetChanged();
    }

    private static class ViewHolder {
        public TextView tv_name;
    }
}
