/*
 * Backs a ListView of LikeCompanyData companies, showing an image, the name, the distance, the
 * address and up to three markers. Distance is shown in metres, or in kilometres to one decimal
 * once it reaches 1000. The certification badge (iv_1) is first set from getCertification, then
 * set again from the first user's auth status when the users list has a non-null first entry. A
 * tap that Helper.isFastClick lets through opens QiyeDetailNewActivity with the company id and
 * name.
 */
package com.calnenix.android.storesecretary.qiye.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.ObjectUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.calnenix.android.storesecretary.R;
import com.calnenix.android.storesecretary.pinzhong.bean.LikeCompanyData;
import com.calnenix.android.storesecretary.qiye.QiyeDetailNewActivity;
import com.calnenix.android.storesecretary.util.Helper;

import java.math.BigDecimal;
import java.util.List;

public class MmAdapter extends BaseAdapter {
    private Context context;
    private List<LikeCompanyData> list;

    public MmAdapter(Context context, List<LikeCompanyData> list) {
        this.context = context;
        this.list = list;
    }

    public int getCount() {
        return list.size();
    }

    public Object getItem(int position) {
        return list.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A new row inflates item_market_company_list and caches its views. A recycled row gets
        // its holder back from the tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_market_company_list, null, false);
            holder.rootView = (LinearLayout) convertView.findViewById(R.id.rootView);
            holder.picassor_view = (ImageView) convertView.findViewById(R.id.picassor_view);
            holder.tv_company_name = (TextView) convertView.findViewById(R.id.tv_company_name);
            holder.tv_distance = (TextView) convertView.findViewById(R.id.tv_distance);
            holder.tv_address = (TextView) convertView.findViewById(R.id.tv_address);
            holder.iv_1 = (ImageView) convertView.findViewById(R.id.iv_1);
            holder.tv_tag = (TextView) convertView.findViewById(R.id.tv_tag);
            holder.iv_3 = (ImageView) convertView.findViewById(R.id.iv_3);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The item is final so the click listener below can use it without looking up the position
        // again.
        final LikeCompanyData item = list.get(position);

        // When there is no picture URL, the pending Glide load is cleared before the default image
        // is set, so a recycled row doesn't later show an earlier item's picture.
        if (TextUtils.isEmpty(item.getPicture_url())) {
            Glide.with(context).clear(holder.picassor_view);
            holder.picassor_view.setImageResource(R.drawable.default_image);
        } else {
            Glide.with(context).load(item.getPicture_url())
                    .apply(new RequestOptions().placeholder(R.drawable.default_image))
                    .into(holder.picassor_view);
        }


        holder.tv_company_name.setText(item.getName());
        // Distances of 1000 or more are divided by 1000 and rounded half-up to one decimal place.
        // For example, 1250 gives 1.25, which shows as "1.3km". Smaller values are shown as they
        // are, followed by "m".
        if (item.getDistance() >= 1000) {
            double l = item.getDistance();
            BigDecimal b = new BigDecimal(l / 1000).setScale(1, BigDecimal.ROUND_HALF_UP);
            holder.tv_distance.setText(b + "km");
        } else {
            holder.tv_distance.setText(item.getDistance() + "m");
        }

        if (item.getCertification() == 1) {// 已实名认证 ,0:未实名认证, 1:已实名认证,
            holder.iv_1.setVisibility(View.VISIBLE);
        } else {
            holder.iv_1.setVisibility(View.GONE);
        }

        // The tag is shown only when it is non-empty and parses to a positive integer.
        // Integer.valueOf throws on a value that is not numeric.
        if (ObjectUtils.isNotEmpty(item.getTag()) && Integer.valueOf(item.getTag()) > 0) {
            holder.tv_tag.setVisibility(View.VISIBLE);
            holder.tv_tag.setText("" + item.getTag());
        } else {
            holder.tv_tag.setVisibility(View.GONE);
        }

        if (item.getIs_collected() == 1) {// 收藏状态 0:未收藏, 1:已收藏
            holder.iv_3.setVisibility(View.VISIBLE);
        } else {
            holder.iv_3.setVisibility(View.GONE);
        }

        holder.tv_address.setText(item.getAddress());

        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Helper.isFastClick()) {
                    return;
                } else {
                    Intent intent = new Intent(context, QiyeDetailNewActivity.class);
                    intent.putExtra("qiyeId", item.getId());
                    intent.putExtra("companyName", item.getName());
                    context.startActivity(intent);
                }
            }
        });

        // This block runs only when the users list is non-empty and its first entry is non-null.
        // It then replaces the certification-based visibility of iv_1 with auth_status == 2, and
        // sets iv_3 again from the same is_collected rule as before.
        if (ObjectUtils.isNotEmpty(item.getUsers()) && ObjectUtils.isNotEmpty(item.getUsers().get(0))) {
            if (item.getUsers().get(0).getAuth_status() == 2) {
                holder.iv_1.setVisibility(View.VISIBLE);
            } else {
                holder.iv_1.setVisibility(View.GONE);
            }

            if (item.getIs_collected() == 1) {// 收藏状态 0:未收藏, 1:已收藏
                holder.iv_3.setVisibility(View.VISIBLE);
            } else {
                holder.iv_3.setVisibility(View.GONE);
            }
        }

        return convertView;
    }

    private static class ViewHolder {
        LinearLayout rootView;
        public ImageView picassor_view;
        public TextView tv_company_name, tv_distance, tv_address;
        public ImageView iv_1, iv_3;
        public TextView tv_tag;
    }


}
