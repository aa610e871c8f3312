/*
 * Lists stone names, each row with a delete control. Tapping delete sends an empty message to the
 * caller's Handler whose what is that row's position. The adapter reads the caller's list directly
 * and removes nothing itself; the removal is left to the handler.
 */
package com.calnenix.android.storesecretary.me.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calnenix.android.storesecretary.R;

import java.util.List;

/**
 * 主营石材列表：每行一个石材名称和“删除”；点删除时把该行序号作为 msg.what 发给 handler
 */
public class ImportanceStoneAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private List<String> datas;
    private Handler handler;

    public ImportanceStoneAdapter(Context context, List<String> datas, Handler handler) {
        this.inflater = LayoutInflater.from(context);
        this.datas = datas;
        this.handler = handler;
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
        // The position doubles as the id.
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        // Rows are recycled, but child views are looked up on every bind because there is no
        // holder.
        if (view == null) {
            view = inflater.inflate(R.layout.item_importance_stone_layout, parent, false);
        }
        ((TextView) view.findViewById(R.id.txv_stone_name)).setText(datas.get(position));
        // A new listener is set on every bind, so a recycled row reports its current position and
        // not the one it was first made for.
        view.findViewById(R.id.txv_stone_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // For example, tapping delete on the third row sends what = 2.
                handler.sendEmptyMessage(position);
            }
        });
        return view;
    }
}
