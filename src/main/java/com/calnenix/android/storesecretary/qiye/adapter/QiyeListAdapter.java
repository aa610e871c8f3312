/*
 * Fills a BaseAdapter list with company rows. Each row shows a Glide-loaded picture, the name, a
 * main-business line cut to 13 characters, a distance in m or km and an optional tag badge.
 * Tapping a row opens QiyeDetailActivity for that company. The constructor fixes the picture size
 * once from a third of the screen width. getView reuses inflated rows through the ViewHolder kept
 * in the view tag. The list is kept by reference, so changes to the caller's list show after the
 * adapter is notified.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.calnenix.android.storesecretary.R;
import com.calnenix.android.storesecretary.qiye.QiyeDetailActivity;
import com.calnenix.android.storesecretary.qiye.model.QiyeListData;
import com.calnenix.android.storesecretary.util.Helper;

import java.math.BigDecimal;
import java.util.List;

/**
 * 企业列表适配器
 */
public class QiyeListAdapter extends BaseAdapter {

    /**
     * Backing rows that getCount, getItem and getView read by position. It is used without a null
     * check, so it must not be null.
     */
    private List<QiyeListData> list;
    private int itemWidth;
    private int imageWidth;
    private int imageHeight;
    Context context;

    public QiyeListAdapter(Context context, List<QiyeListData> list) {
        this.context = context;
        this.list = list;
        // Example: a 1080-pixel-wide screen gives itemWidth 360, imageWidth 358 and imageHeight
        // (int)(360 * 0.64) = 230. The picture view ends up 358 x 228 because getView takes a
        // further 2 off the height.
        itemWidth = Helper.getScreenWidth(context) / 3;
        imageWidth = itemWidth - 2;
        imageHeight = (int) (itemWidth * 0.64);
    }

    /**
     * The form the company list screens call, with their rows under the qiye.request name (the
     * rows the responses create are qiye.model.QiyeListData); type is not used by this list.
     */
    @SuppressWarnings("unchecked")
    public QiyeListAdapter(Context context, List<? extends com.calnenix.android.storesecretary.qiye.request.QiyeListData> list, int type) {
        // The cast changes only the static type. getView calls the qiye.model.QiyeListData getters
        // on each element, so every element must be an instance of that class, or a
        // ClassCastException occurs when its row is bound.
        this(context, (List<QiyeListData>) list);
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
        // The position doubles as the id, so ids shift whenever rows are inserted or removed.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Only a freshly inflated row looks up its views and gets the fixed picture size. A
        // recycled row takes its holder from the tag and keeps that size.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.item_qiye_list, null, false);
            holder.picassorView = (ImageView) convertView.findViewById(R.id.picassor_view);
            holder.tv_company_name = (TextView) convertView.findViewById(R.id.tv_company_name);
            holder.tv_main_stone = (TextView) convertView.findViewById(R.id.tv_main_stone);
            holder.tv_distance = (TextView) convertView.findViewById(R.id.tv_distance);
            holder.iv_tag = (ImageView) convertView.findViewById(R.id.iv_tag);
            holder.picassorView.setLayoutParams(new RelativeLayout.LayoutParams(imageWidth, imageHeight - 2));
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // For a null or empty URL, any pending Glide request on the recycled view is cancelled
        // first, so a late load started for an earlier row cannot replace the default image.
        if (TextUtils.isEmpty(list.get(position).getPicture_url())) {
            Glide.with(context).clear(holder.picassorView);
            holder.picassorView.setImageResource(R.drawable.default_image);
        } else {
            Glide.with(context)
                    .load(list.get(position).getPicture_url())
                    .apply(new RequestOptions()
                            .placeholder(R.drawable.default_image)).into(holder.picassorView);
        }
        holder.tv_company_name.setText(list.get(position).getName());
        // Example: a 20-character value shows its first 13 characters followed by "....", while 13
        // characters or fewer are shown whole. A null value throws on length().
        if (list.get(position).getMain_business().length() > 13) {
            holder.tv_main_stone.setText("主营石材:" + list.get(position).getMain_business().substring(0, 13) + "....");
        } else {
            holder.tv_main_stone.setText("主营石材:" + list.get(position).getMain_business());
        }

        // At 1000 and above the value is divided by 1000 and rounded half-up to one decimal with a
        // km suffix, so 1250 becomes 1.3km. Smaller values are appended as they are, with m.
        if (list.get(position).getDistance() >= 1000) {
            double cc = list.get(position).getDistance() ;
            BigDecimal b = new BigDecimal(cc / 1000);
            BigDecimal number = b.setScale(1, BigDecimal.ROUND_HALF_UP);
            holder.tv_distance.setText("距离：" + number + "km");
        } else {
            holder.tv_distance.setText("距离：" + list.get(position).getDistance() + "m");
        }

        // Tags "1" to "8" select the matching lab_tag drawable and make the badge visible. Any
        // other string hides it, which also resets a recycled row. A null tag throws on equals.
        if (list.get(position).getTag().equals("1")) {
            holder.iv_tag.setVisibility(View.VISIBLE);
            holder.iv_tag.setImageResource(R.drawable.lab_tag1);
        } else if (list.get(position).getTag().equals("2")) {
            holder.iv_tag.setVisibility(View.VISIBLE);
            holder.iv_tag.setImageResource(R.drawable.lab_tag2);
        } else if (list.get(position).getTag().equals("3")) {
            holder.iv_tag.setVisibility(View.VISIBLE);
            holder.iv_tag.setImageResource(R.drawable.lab_tag3);
        } else if (list.get(position).getTag().equals("4")) {
            holder.iv_tag.setVisibility(View.VISIBLE);
            holder.iv_tag.setImageResource(R.drawable.lab_tag4);
        } else if (list.get(position).getTag().equals("5")) {
            holder.iv_tag.setVisibility(View.VISIBLE);
            holder.iv_tag.setImageResource(R.drawable.lab_tag5);
        } else if (list.get(position).getTag().equals("6")) {
            holder.iv_tag.setVisibility(View.VISIBLE);
            holder.iv_tag.setImageResource(R.drawable.lab_tag6);
        } else if (list.get(position).getTag().equals("7")) {
            holder.iv_tag.setVisibility(View.VISIBLE);
            holder.iv_tag.setImageResource(R.drawable.lab_tag7);
        } else if (list.get(position).getTag().equals("8")) {
            holder.iv_tag.setVisibility(View.VISIBLE);
            holder.iv_tag.setImageResource(R.drawable.lab_tag8);
        } else {
            holder.iv_tag.setVisibility(View.GONE);
        }
        // ly_root is looked up and its listener replaced on every bind. This way the captured
        // position always belongs to the row the view now shows.
        holder.ly_root = (LinearLayout) convertView.findViewById(R.id.ly_root);
        holder.ly_root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When Helper.isFastClick() returns true the tap is dropped and no activity
                // starts.
                if (Helper.isFastClick()) {
                    return;
                }
                Intent intent = new Intent(context, QiyeDetailActivity.class);
                // Id and name are read from the list when the tap happens, not at bind time. The
                // list must still hold this position when the row is tapped.
                intent.putExtra("qiyeId", list.get(position).getId());
                intent.putExtra("companyName", list.get(position).getName());
                context.startActivity(intent);
            }
        });

        return convertView;
    }


    /**
     * Per-row view cache kept in the convertView tag. All fields except ly_root are filled once at
     * inflation; ly_root is filled on each bind.
     */
    private static class ViewHolder {
        ImageView picassorView;
        TextView tv_company_name; //公司名字
        TextView tv_main_stone;//品类
        TextView tv_distance;
        ImageView iv_tag;
        LinearLayout ly_root;
    }
}
