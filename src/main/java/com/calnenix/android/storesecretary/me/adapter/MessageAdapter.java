/*
 * Builds message rows that can slide sideways to reveal a red delete button. Each row is a
 * horizontal container wider than the screen, holding the inflated message view at screen width
 * and the button at one fifth of that width. Rows are recycled through a ViewHolder tag, and a tap
 * on the button hands the row's position to the IRemoveItemListener passed in, which performs the
 * removal.
 */
package com.calnenix.android.storesecretary.me.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.calnenix.android.storesecretary.R;
import com.calnenix.android.storesecretary.me.activity.MessageActivity;
import com.calnenix.android.storesecretary.me.request.MessageData;

import java.util.List;

public class MessageAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater = null;

    private List<MessageData> datas = null;
    /**
     * Receives the position of the row whose delete button was tapped.
     */
    private MessageActivity.IRemoveItemListener listener;

    public MessageAdapter(Context context, List<MessageData> datas, MessageActivity.IRemoveItemListener listener) {
        this.context = context;

        inflater = LayoutInflater.from(context);
        this.datas = datas;
        this.listener=listener;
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

            // The context must be an Activity, since it is cast to one to read the screen width.
            DisplayMetrics dm = new DisplayMetrics();
            ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(dm);
            int windowsWidth = dm.widthPixels;
            // Example: a screen 1080 px wide gives a 216 px button and a 1296 px row.
            final int btnWidth = windowsWidth / 5;

            // 横向容器：内容视图加右侧删除按钮，总宽度超出屏幕一个按钮宽
            convertView = new LinearLayout(context);
            // The row is one button wider than the screen, so while the content sits at its start
            // the button is off screen to the right.
            convertView.setLayoutParams(new ListView.LayoutParams(windowsWidth + btnWidth, ListView.LayoutParams.WRAP_CONTENT));
            ((LinearLayout) convertView).setOrientation(LinearLayout.HORIZONTAL);

            // 创建删除按钮
            holder.btnDelete = new TextView(context);
            holder.btnDelete.setTextSize(15);
            holder.btnDelete.setGravity(Gravity.CENTER);
            holder.btnDelete.setText("删除\n消息");
            holder.btnDelete.setTextColor(Color.parseColor("#ffffff"));
            holder.btnDelete.setBackgroundColor(Color.RED);
            LinearLayout.LayoutParams btnLayoutParams = new LinearLayout.LayoutParams(btnWidth, ListView.LayoutParams.MATCH_PARENT);
            holder.btnDelete.setLayoutParams(btnLayoutParams);

            // Inflating without a parent leaves the view without layout params, a case the null
            // check below covers.
            holder.itemView = inflater.inflate(R.layout.item_message_layout, null, false);
            holder.contentTxt = (TextView) holder.itemView.findViewById(R.id.content_txt);
            holder.content = (TextView) holder.itemView.findViewById(R.id.content);
            holder.mCheckBox= (CheckBox) holder.itemView.findViewById(R.id.checkbox);
            holder.timeTxt = (TextView) holder.itemView.findViewById(R.id.time);

            // 内容视图占满屏幕宽度
            AbsListView.LayoutParams params = (AbsListView.LayoutParams) holder.itemView.getLayoutParams();
            if (params == null) {
                // Fixes the content width to the screen width, which places the button just past
                // the right edge.
                params = new AbsListView.LayoutParams(windowsWidth, ListView.LayoutParams.MATCH_PARENT);
            }
            holder.itemView.setLayoutParams(params);

            //添加内容视图
            ((LinearLayout) convertView).addView(holder.itemView);
            //添加按钮
            ((LinearLayout) convertView).addView(holder.btnDelete);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        MessageData data = datas.get(position);
        holder.contentTxt.setText(data.getTitle());
        holder.timeTxt.setText(data.getCreate_time());
        holder.content.setText(data.getSummary());

        // The listener is set again on each bind so that the captured position matches the row now
        // shown, not the row the view was first built for.
        holder.btnDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener is called without a null check, so the adapter needs a non-null
                // listener.
                listener.removeItem(position);
            }
        });

        return convertView;
    }


    private static class ViewHolder {
        TextView contentTxt;
        TextView timeTxt;
        public TextView content;
        TextView btnDelete;
        CheckBox mCheckBox;
        View itemView;
    }
}
