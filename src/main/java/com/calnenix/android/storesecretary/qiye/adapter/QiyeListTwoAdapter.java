/*
 * Fills a BaseAdapter list with company rows in the item_qiye_two_list layout. Each row shows a
 * main picture, up to three product thumbnails, name, main business, distance, address and three
 * indicators: certification, a numeric tag and collected state. Tapping a thumbnail opens
 * PictureBrowseActivity with all the company's product picture URLs and that thumbnail's index.
 * Tapping the row opens QiyeDetailNewActivity. Views are recycled through a ViewHolder kept in the
 * view tag, so every bind resets the optional parts before setting them again.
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
import com.calnenix.android.storesecretary.PictureBrowseActivity;
import com.calnenix.android.storesecretary.R;
import com.calnenix.android.storesecretary.qiye.QiyeDetailNewActivity;
import com.calnenix.android.storesecretary.qiye.model.QiyeListData;
import com.calnenix.android.storesecretary.util.BitmapUtil;
import com.calnenix.android.storesecretary.util.Helper;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * 企业列表适配器
 */
public class QiyeListTwoAdapter extends BaseAdapter {

    /**
     * Rows read by position in every method, kept by reference from the constructor. It must not
     * be null.
     */
    private List<QiyeListData> list;
    Context context;

    public QiyeListTwoAdapter(Context context, List<QiyeListData> list) {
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Views are looked up once per inflated row. Recycled rows take their holder from the tag
        // instead.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.item_qiye_two_list, null, false);
            holder.picassorView = (ImageView) convertView.findViewById(R.id.picassor_view);
            holder.tv_company_name = (TextView) convertView.findViewById(R.id.tv_company_name);
            holder.tv_main_stone = (TextView) convertView.findViewById(R.id.tv_main_stone);
            holder.tv_distance = (TextView) convertView.findViewById(R.id.tv_distance);
            holder.iv_1 = (ImageView) convertView.findViewById(R.id.iv_1);
            holder.tv_tag = (TextView) convertView.findViewById(R.id.tv_tag);
            holder.iv_3 = (ImageView) convertView.findViewById(R.id.iv_3);
            holder.address = (TextView) convertView.findViewById(R.id.tv_address);
            holder.image_one = (ImageView) convertView.findViewById(R.id.image_one);
            holder.image_two = (ImageView) convertView.findViewById(R.id.image_two);
            holder.image_three = (ImageView) convertView.findViewById(R.id.image_three);
            holder.view_qiye = convertView.findViewById(R.id.view_qiye);
            //视图，实现适配器类的setTag()和getTag()方法可以将任意对象与视图关联，用户可以通过适配器方法setTag将视图与含有视图信息的对象绑定，之后可以通过getTag()方法再次取回该对象。
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Everything optional is hidden first, so a recycled row that showed three thumbnails does
        // not keep them for a company with one or none.
        holder.view_qiye.setVisibility(View.GONE);
        holder.image_one.setVisibility(View.GONE);
        holder.image_two.setVisibility(View.GONE);
        holder.image_three.setVisibility(View.GONE);
        // A null or empty picture list leaves the thumbnail strip and all three thumbnails hidden.
        if (list.get(position).getProduct_pictures() != null && list.get(position).getProduct_pictures().size() > 0) {
            holder.view_qiye.setVisibility(View.VISIBLE);
            // Only indices 0 to 2 hit a case. With five pictures, three thumbnails show and the
            // rest appear only in the browser, which receives the full list.
            for (int i = 0; i < list.get(position).getProduct_pictures().size(); i++) {
                //第几张图片
                switch (i) {
                    case 0:
                        holder.image_one.setVisibility(View.VISIBLE);
                        // The URL comes from BitmapUtil.getQiniuImageUrl with the picture and 320,
                        // 205. Only this slot loads through asBitmap().
                        Glide.with(context).asBitmap()
                                .load(BitmapUtil.getQiniuImageUrl(list.get(position).getProduct_pictures().get(i), 320, 205))
                                .apply(new RequestOptions()
                                        .apply(new RequestOptions()
                                                .placeholder(R.drawable.default_image))).into(holder.image_one);
                        // The listener is replaced on every bind, so it always refers to the
                        // current position. Index 0 tells the browser to start at the first
                        // picture.
                        holder.image_one.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Intent intent = new Intent(context, PictureBrowseActivity.class);
                                ArrayList<String> a = new ArrayList<String>();
                                // The URLs are copied into an ArrayList when the tap happens,
                                // because putExtra needs a Serializable list. They reflect the
                                // list as it stands at that moment.
                                a.addAll(list.get(position).getProduct_pictures());
                                intent.putExtra("urls", a);
                                intent.putExtra("index", 0);
                                context.startActivity(intent);
                            }
                        });

                        break;
                    case 1:
                        holder.image_two.setVisibility(View.VISIBLE);
                        Glide.with(context)
                                .load(BitmapUtil.getQiniuImageUrl(list.get(position).getProduct_pictures().get(i), 320, 205))
                                .apply(new RequestOptions()
                                        .apply(new RequestOptions()
                                                .placeholder(R.drawable.default_image))).into(holder.image_two);
                        holder.image_two.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Intent intent = new Intent(context, PictureBrowseActivity.class);
                                ArrayList<String> a = new ArrayList<String>();
                                a.addAll(list.get(position).getProduct_pictures());
                                intent.putExtra("urls", a);
                                // Index 1 opens the browser at the second picture, the one this
                                // thumbnail shows.
                                intent.putExtra("index", 1);
                                context.startActivity(intent);
                            }
                        });

                        break;
                    case 2:
                        holder.image_three.setVisibility(View.VISIBLE);
                        Glide.with(context)
                                .load(BitmapUtil.getQiniuImageUrl(list.get(position).getProduct_pictures().get(i), 320, 205))
                                .apply(new RequestOptions()
                                        .apply(new RequestOptions()
                                                .placeholder(R.drawable.default_image))).into(holder.image_three);
                        holder.image_three.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Intent intent = new Intent(context, PictureBrowseActivity.class);
                                ArrayList<String> a = new ArrayList<String>();
                                a.addAll(list.get(position).getProduct_pictures());
                                intent.putExtra("urls", a);
                                // Index 2 opens the browser at the third picture.
                                intent.putExtra("index", 2);
                                context.startActivity(intent);
                            }
                        });

                        break;
                }
            }
        }
        // For a null or empty URL, any pending Glide load on the recycled view is cancelled before
        // the default image is set, so an earlier row's image cannot arrive late.
        if (TextUtils.isEmpty(list.get(position).getPicture_url())) {
            Glide.with(context).clear(holder.picassorView);
            holder.picassorView.setImageResource(R.drawable.default_image);
        } else {
            Glide.with(context)
                    .load(list.get(position).getPicture_url())
                    .apply(new RequestOptions().apply(new RequestOptions().placeholder(R.drawable.default_image))).into(holder.picassorView);

        }
        holder.tv_company_name.setText(list.get(position).getName());
        // In both branches the full text is shown after the prefix, so nothing is shortened here.
        // A null main business throws on length().
        if (list.get(position).getMain_business().length() > 13) {
            holder.tv_main_stone.setText("主营产品:" + list.get(position).getMain_business());
        } else {
            holder.tv_main_stone.setText("主营产品:" + list.get(position).getMain_business());
        }

        // Example: 2340 at or above 1000 becomes 2.3km after dividing by 1000 and rounding half-up
        // to one decimal. Anything below 1000 is shown as it is, with m.
        if (list.get(position).getDistance() >= 1000) {
            double cc = list.get(position).getDistance();
            BigDecimal b = new BigDecimal(cc / 1000);
            BigDecimal number = b.setScale(1, BigDecimal.ROUND_HALF_UP);
            holder.tv_distance.setText("距离：" + number + "km");
        } else {
            holder.tv_distance.setText("距离：" + list.get(position).getDistance() + "m");
        }
        holder.address.setText(list.get(position).getAddress());
        // ly_root and its listener are renewed on every bind, so the id and name extras read at
        // tap time belong to the row now displayed.
        holder.ly_root = (LinearLayout) convertView.findViewById(R.id.ly_root);
        holder.ly_root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When Helper.isFastClick() returns true the tap is ignored and no activity is
                // started.
                if (Helper.isFastClick()) {
                    return;
                }
                Intent intent = new Intent(context, QiyeDetailNewActivity.class);
                intent.putExtra("qiyeId", list.get(position).getId());
                intent.putExtra("companyName", list.get(position).getName());
                context.startActivity(intent);
            }
        });
        // iv_1 shows only when certification equals 1. Every other value hides it, which also
        // clears a recycled row.
        if (list.get(position).getCertification() == 1) {
            holder.iv_1.setVisibility(View.VISIBLE);
        } else {
            holder.iv_1.setVisibility(View.GONE);
        }
        // A null or empty tag hides tv_tag. Otherwise the tag is parsed as an integer and shown
        // only when above zero. A non-numeric tag throws NumberFormatException from
        // Integer.valueOf.
        if (ObjectUtils.isNotEmpty(list.get(position).getTag()) && (Integer.valueOf(list.get(position).getTag())) > 0) {
            holder.tv_tag.setVisibility(View.VISIBLE);
            holder.tv_tag.setText(list.get(position).getTag() + "");
        } else {
            holder.tv_tag.setVisibility(View.GONE);
        }
        // iv_3 shows only when is_collected equals 1, and is hidden otherwise.
        if (list.get(position).getIs_collected() == 1) {
            holder.iv_3.setVisibility(View.VISIBLE);
        } else {
            holder.iv_3.setVisibility(View.GONE);
        }
        return convertView;
    }


    /**
     * Per-row view cache stored as the convertView tag. ly_root is assigned during each bind, and
     * the other views at inflation.
     */
    private static class ViewHolder {
        ImageView picassorView;
        ImageView image_one;
        ImageView image_two;
        ImageView image_three;
        ImageView image_four;
        TextView tv_company_name; //公司名字
        TextView tv_main_stone;//品类
        TextView tv_distance;
        public ImageView iv_1;
        TextView tv_tag;
        public ImageView iv_3;

        //地址
        TextView address;
        LinearLayout ly_root;
        View view_qiye;
    }
}
