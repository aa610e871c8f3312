/*
 * Binds comment rows showing avatar, user name, time and text, where replies are prefixed with
 * "回复" and the replied user's name. An empty list still reports one row, drawn as a placeholder
 * with the avatar and view_load hidden. Avatars load through Picasso with a circular transform;
 * without an avatar URL any pending load is cancelled and a default image is set. Rows are
 * recycled through a ViewHolder kept in the view's tag.
 */
package com.calnenix.android.storesecretary.gongqiu.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.calnenix.android.storesecretary.R;
import com.calnenix.android.storesecretary.gongqiu.model.DiscussListData;
import com.calnenix.android.storesecretary.widget.CircleImageTransformation;
import com.squareup.picasso.Picasso;

import java.util.List;

public class DiscussAdapter extends BaseAdapter {
    private Context context;
    private List<DiscussListData> list;

    public DiscussAdapter(Context context, List<DiscussListData> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        // An empty list still yields one row, the placeholder drawn by getView; three items give
        // three rows.
        if (list.size() == 0) {
            return 1;
        } else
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
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_discuss, null);
            holder.img_user = (ImageView) convertView.findViewById(R.id.img_user);
            holder.tv_userName = (TextView) convertView.findViewById(R.id.tv_userName);
            holder.tv_publishTime = (TextView) convertView.findViewById(R.id.tv_publishTime);
            holder.tv_discussContent = (TextView) convertView.findViewById(R.id.tv_discussContent);
            holder.view_load = convertView.findViewById(R.id.view_load);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        if (list.size() > 0) {
            // Visibility is restored because a recycled row may have been used as the placeholder
            // before.
            holder.view_load.setVisibility(View.VISIBLE);
            holder.img_user.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(list.get(position).getUser_avatars())) {
                Picasso.with(context).load(list.get(position).getUser_avatars()).transform(new
                        CircleImageTransformation()).into(holder.img_user);
            } else {
                // Cancelling first keeps an earlier load for a recycled view from replacing the
                // default image when it finishes.
                Picasso.with(context).cancelRequest(holder.img_user);
                holder.img_user.setImageResource(R.drawable.default_image_circle);
            }
            holder.tv_userName.setText(list.get(position).getUser_name());
            holder.tv_publishTime.setText(list.get(position).getCreate_at());
            // Without a reply target the comment is shown as is; with reply user "A" and comment
            // "ok" the text becomes "回复A:ok".
            if (TextUtils.isEmpty(list.get(position).getReply_user_name())) {
                holder.tv_discussContent.setText(list.get(position).getComment());
            } else
                holder.tv_discussContent.setText("回复" + list.get(position).getReply_user_name() + ":" + list.get(position).getComment());
        } else {
            // Placeholder row: only the avatar and view_load are hidden.
            holder.img_user.setVisibility(View.GONE);
            holder.view_load.setVisibility(View.GONE);
        }
        return convertView;
    }


    private static class ViewHolder {
        ImageView img_user;
        TextView tv_userName;
        TextView tv_publishTime;
        TextView tv_discussContent;
        View view_load;
    }
}
