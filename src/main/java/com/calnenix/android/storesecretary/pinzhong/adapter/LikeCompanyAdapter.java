/*
 * Binds a list of LikeCompanyData records to swipe-menu rows that show a picture, name, distance,
 * address and status icons, with swiping turned off. getView reuses inflated rows through a
 * ViewHolder stored as the view tag and rebinds every field on each call, so each visibility is
 * set in both branches to undo what an earlier record left on a recycled row. Tapping a row opens
 * QiyeDetailNewActivity with the record's id and name, unless Helper.isFastClick reports a
 * repeated tap.
 */
package com.calnenix.android.storesecretary.pinzhong.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.ObjectUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.calnenix.android.storesecretary.R;
import com.calnenix.android.storesecretary.pinzhong.bean.LikeCompanyData;
import com.calnenix.android.storesecretary.qiye.QiyeDetailNewActivity;
import com.calnenix.android.storesecretary.util.Helper;
import com.mcxtzhang.swipemenulib.SwipeMenuLayout;

import java.math.BigDecimal;
import java.util.List;

public class LikeCompanyAdapter extends BaseAdapter {
    Context context;
    private List<LikeCompanyData> list = null;
    private int itemWidth;
    private int imageHeight;
    private int imageWidth;

    public LikeCompanyAdapter(Context context, List<LikeCompanyData> list) {

        this.context = context;
        this.list = list;

        // A third of the screen width in pixels, and imageHeight is 64% of it; for example, a 1080
        // px wide screen gives 360 and 230, because the cast truncates 230.4.
        itemWidth = Helper.getScreenWidth(context) / 3;
        imageHeight = (int) (itemWidth * 0.64);

    }

    @Override
    public int getCount() {
        // One row per record. The list is held by reference, not copied, so changes to it appear
        // after the host calls notifyDataSetChanged.
        return list.size();
    }

    @Override
    public Object getItem(int status) {
        return list.get(status);
    }

    @Override
    public long getItemId(int arg0) {
        // The position doubles as the id, so ids follow positions rather than records when the
        // list changes.
        return arg0;
    }

    @Override
    public View getView(final int status, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        // Inflate the row and look up its child views only for a new row; a recycled row already
        // carries its ViewHolder in the tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_qiye_collect, null);


            holder.ly_item = convertView.findViewById(R.id.ly_item);
            holder.swipe_menu_layout = (SwipeMenuLayout) convertView.findViewById(R.id.swipe_menu_layout);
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
        // Applied on every bind, so recycled rows are covered as well as newly inflated ones.
        holder.swipe_menu_layout.setSwipeEnable(false);

        LikeCompanyData data = list.get(status);
        // The picture URL takes priority over the logo URL. The default image shows as a
        // placeholder while either one loads.
        if (!TextUtils.isEmpty(data.getPicture_url())) {
            Glide.with(context)
                    .load(data.getPicture_url())
                    .apply(new RequestOptions().placeholder(R.drawable.default_image))
                    .into(holder.picassor_view);
        } else if (!TextUtils.isEmpty(data.getLogo_url())) {
            Glide.with(context)
                    .load(data.getLogo_url())
                    .apply(new RequestOptions().placeholder(R.drawable.default_image))
                    .into(holder.picassor_view);
        } else {
            // Clearing cancels any Glide load still pending on a recycled view, so an older image
            // cannot replace the default image set next.
            Glide.with(context).clear(holder.picassor_view);
            holder.picassor_view.setImageResource(R.drawable.default_image);
        }
        holder.tv_company_name.setText(data.getName());
        // Distances of 1000 or more are shown in km, rounded half-up to one decimal, so 1250
        // becomes "1.3km". Smaller values are printed as they are, with an "m" suffix.
        if (data.getDistance() >= 1000) {
            double tmp = data.getDistance();
            BigDecimal b = new BigDecimal(tmp / 1000).setScale(1, BigDecimal.ROUND_HALF_UP);
            holder.tv_distance.setText(b + "km");
        } else {
            holder.tv_distance.setText("" + data.getDistance() + "m");
        }

        if (data.getCertification() == 1) {
            holder.iv_1.setVisibility(View.VISIBLE);
        } else {
            holder.iv_1.setVisibility(View.GONE);
        }

        // The tag text is parsed as an integer and shown only when it is above zero. An empty tag
        // hides the label.
        if (ObjectUtils.isNotEmpty(data.getTag())) {
            if (Integer.valueOf(data.getTag()) > 0) {
                holder.tv_tag.setVisibility(View.VISIBLE);
                holder.tv_tag.setText("" + data.getTag());
            } else {
                holder.tv_tag.setVisibility(View.GONE);
            }
        } else {
            holder.tv_tag.setVisibility(View.GONE);
        }
        if (data.getIs_collected() == 1) {
            holder.iv_3.setVisibility(View.VISIBLE);
        } else {
            holder.iv_3.setVisibility(View.GONE);
        }
        holder.tv_address.setText(data.getAddress());
        // A new listener is attached on every bind, so a click opens the record bound now, not one
        // from an earlier use of the row.
        holder.ly_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Helper.isFastClick()) {
                    return;
                }
                //跳转到企业详情页面
                Intent intent = new Intent(context, QiyeDetailNewActivity.class);
                intent.putExtra("qiyeId", data.getId());
                intent.putExtra("companyName", data.getName());
                context.startActivity(intent);
            }
        });
        // When the record has a non-empty first user, that user's auth status decides the iv_1
        // icon and overrides the certification check above.
        if (ObjectUtils.isNotEmpty(data.getUsers()) && ObjectUtils.isNotEmpty(data.getUsers().get(0))) {
            if (data.getUsers().get(0).getAuth_status() == 2) {//已认证
                holder.iv_1.setVisibility(View.VISIBLE);
            } else {
                holder.iv_1.setVisibility(View.GONE);
            }

            if (data.getIs_collected() == 1) {
                holder.iv_3.setVisibility(View.VISIBLE);
            } else {
                holder.iv_3.setVisibility(View.GONE);
            }
        }
        return convertView;
    }

    /**
     * Caches the child views of one row, so findViewById runs only when a row is inflated.
     */
    private static class ViewHolder {
        View ly_item;
        public SwipeMenuLayout swipe_menu_layout;
        public ImageView picassor_view;
        public TextView tv_company_name;
        public TextView tv_distance;
        public TextView tv_address;
        public ImageView iv_1;
        public TextView tv_tag;
        public ImageView iv_3;

    }
}
