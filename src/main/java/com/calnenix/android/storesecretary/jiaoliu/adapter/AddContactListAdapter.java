/*
 * Renders the caller's FriendInfoData list, recycling rows through a ViewHolder kept in each
 * view's tag. Every row sets its avatar, name and company line again, so a recycled view never
 * keeps the previous user's values. setType switches between contact and search mode and redraws
 * at once.
 */
package com.calnenix.android.storesecretary.jiaoliu.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.calnenix.android.storesecretary.R;
import com.calnenix.android.storesecretary.jiaoliu.request.FriendInfoData;

import java.util.List;

/**
 * 用户列表：头像和名字（有备注时显示备注）；type 为 1 时是搜索结果，名字下面再显示所属企业
 */
public class AddContactListAdapter extends BaseAdapter {
    public static final int TYPE_CONTACT = 0;
    public static final int TYPE_SEARCH = 1;

    private final List<FriendInfoData> list;
    /**
     * Starts in contact mode, so the company line stays hidden until setType(TYPE_SEARCH) is
     * called.
     */
    private int type = TYPE_CONTACT;

    /**
     * 列表按引用保存，改动后调用 notifyDataSetChanged
     */
    public AddContactListAdapter(List<FriendInfoData> list) {
        this.list = list;
    }

    public void setType(int type) {
        this.type = type;
        notifyDataSetChanged();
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
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_add_contact_list, parent, false);
            holder = new ViewHolder();
            holder.avatar = (ImageView) convertView.findViewById(R.id.imv_contact_avatar);
            holder.name = (TextView) convertView.findViewById(R.id.txv_contact_name);
            holder.desc = (TextView) convertView.findViewById(R.id.txv_contact_desc);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        FriendInfoData item = list.get(position);
        // An empty avatar loads default_friend through Glide, which also replaces a picture left
        // over in a recycled row.
        if (TextUtils.isEmpty(item.getAvatar())) {
            Glide.with(parent.getContext()).load(R.drawable.default_friend).into(holder.avatar);
        } else {
            Glide.with(parent.getContext()).load(item.getAvatar()).into(holder.avatar);
        }
        // The name falls back from remark to nickname to imid. A user with no remark shows the
        // nickname, and with neither the raw imid appears.
        String name = !TextUtils.isEmpty(item.getRemark()) ? item.getRemark()
                : !TextUtils.isEmpty(item.getNickname()) ? item.getNickname() : item.getImid();
        holder.name.setText(name);
        // The company line shows only in search mode with a non-empty company name. Otherwise it
        // is set to GONE, because a recycled row may have had it visible.
        if (type == TYPE_SEARCH && !TextUtils.isEmpty(item.getCompany_name())) {
            holder.desc.setText(item.getCompany_name());
            holder.desc.setVisibility(View.VISIBLE);
        } else {
            holder.desc.setVisibility(View.GONE);
        }
        return convertView;
    }

    private static class ViewHolder {
        ImageView avatar;
        TextView name;
        TextView desc;
    }
}
