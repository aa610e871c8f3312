package com.calnenix.android.storesecretary.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calnenix.android.storesecretary.R;

import java.util.List;

/**
 * Rows of a drop-down filter menu: one text per entry, the checked entry marked in the accent
 * colour. It reads the caller's list directly, so changes show after notifyDataSetChanged().
 */
public class ListDropDownAdapter extends BaseAdapter {

    private final Context context;
    private final List<String> list;
    /**
     * Starts at 0, so the first entry shows as checked before any setCheckItem call. A position
     * outside the list marks none.
     */
    private int checkItemPosition = 0;

    public ListDropDownAdapter(Context context, List<String> list) {
        this.context = context;
        this.list = list;
    }

    /** Marks the entry at this position as the chosen one and redraws the rows. */
    public void setCheckItem(int position) {
        checkItemPosition = position;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // The list must not be null: getCount reads its size directly.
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
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_list_drop_down, parent, false);
        }
        TextView text = (TextView) convertView.findViewById(R.id.text);
        text.setText(list.get(position));
        boolean checked = position == checkItemPosition;
        // Colour and background are set in both branches, so a recycled row never keeps another
        // row's check mark.
        text.setTextColor(context.getResources().getColor(checked ? R.color.color_00814d : R.color.text_black));
        text.setBackgroundResource(checked ? R.color.grey_bg : R.color.white);
        return convertView;
    }
}
