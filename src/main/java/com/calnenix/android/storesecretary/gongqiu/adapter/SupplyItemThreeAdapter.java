/*
 * Shows supply, purchase and special entries as rows with a type icon, up to three thumbnails, and
 * the poster, title, city, view count and time. The constructor works out the thumbnail strip size
 * once from the screen width, and getView applies that size to each newly inflated row. An empty
 * list still reports one row, and getView hides that row's content. Tapping a row opens
 * GongqiuDetailActivity with the entry's flag and id.
 */
package com.calnenix.android.storesecretary.gongqiu.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.calnenix.android.storesecretary.R;
import com.calnenix.android.storesecretary.gongqiu.GongqiuDetailActivity;
import com.calnenix.android.storesecretary.gongqiu.model.GongqiuNewData;
import com.calnenix.android.storesecretary.util.BitmapUtil;
import com.calnenix.android.storesecretary.util.Helper;

import java.util.List;

public class SupplyItemThreeAdapter extends BaseAdapter {

    private Context context;
    private List<GongqiuNewData> list;
    private int imageHeight;
    private int itemHeight;
    private int itemWidth;

    public SupplyItemThreeAdapter(Context context, List<GongqiuNewData> list) {
        this.context = context;
        this.list = list;
        // itemHeight is set again from itemWidth below, so its final value is 0.84 of itemWidth.
        itemHeight = Helper.getScreenWidth(context) - Helper.convertDipToPx(context,100);
        // The screen width minus 100 dp is split into three columns. On a 1080 px screen at
        // density 3, that is (1080 - 300) / 3 = 260 px, giving imageHeight 166 and a final
        // itemHeight of 218.
        itemWidth = (Helper.getScreenWidth(context) - Helper.convertDipToPx(context,100)) / 3;
        imageHeight = (int) (itemWidth * 0.64);
        itemHeight = (int) (itemWidth * 0.84);
    }

    @Override
    public int getCount() {
        // An empty list still yields one row, so the list is not blank. getView's else branch
        // hides that row without calling list.get.
        if (list.size()==0){
            return 1;
        }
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
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_deal_three_information, null);
            holder.ly_item = convertView.findViewById(R.id.ly_item);//外层布局

            holder.iv_type = convertView.findViewById(R.id.iv_type);//图标

            holder.company_name = convertView.findViewById(R.id.company_name);//名称
            holder.gongqiu_detail = convertView.findViewById(R.id.gongqiu_detail);
            holder.image_one = convertView.findViewById(R.id.image_one);
            holder.image_two = convertView.findViewById(R.id.image_two);
            holder.image_three = convertView.findViewById(R.id.image_three);
            holder.view_qiye = convertView.findViewById(R.id.view_qiye);

            // The container is three columns wide and 2 px shorter than itemHeight. It is sized
            // only on inflate because the values never change after construction.
            holder.view_qiye.setLayoutParams(new LinearLayout.LayoutParams(
                    itemWidth * 3, itemHeight - 2));//总长度
            holder.tv_cityName = convertView.findViewById(R.id.tv_cityName);//城市
            holder.tv_browse = convertView.findViewById(R.id.tv_browse);//浏览
            holder.tv_time = convertView.findViewById(R.id.tv_time);//时间
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        if (list.size()>0){
            holder.ly_item.setVisibility(View.VISIBLE);
            // Flags 0, 1 and 2 select the supply, purchase and special icons respectively.
            if (list.get(position).getFlag()==0){
                holder.iv_type.setImageResource(R.drawable.lab_giv);
            }else if (list.get(position).getFlag() == 1){
                holder.iv_type.setImageResource(R.drawable.lab_buy);
            }else if (list.get(position).getFlag() == 2){
                holder.iv_type.setImageResource(R.drawable.lab_special);
            }

            // All picture views are hidden first, so a recycled row does not keep thumbnails from
            // an item that had more pictures.
            holder.view_qiye.setVisibility(View.GONE);
            holder.image_one.setVisibility(View.GONE);
            holder.image_two.setVisibility(View.GONE);
            holder.image_three.setVisibility(View.GONE);
            if (list.get(position).getPic_arr() != null && list.get(position).getPic_arr().size()>0){
                holder.view_qiye.setVisibility(View.VISIBLE);
                // The loop visits every picture, but only indices 0 to 2 have a view; any further
                // pictures fall to the default case and are skipped.
                for (int i = 0; i < list.get(position).getPic_arr().size(); i++) {
                    switch (i){
                        case 0:
                            holder.image_one.setVisibility(View.VISIBLE);
                            // Each thumbnail URL goes through BitmapUtil.getQiniuImageUrl with 320
                            // and 205, and the default image is shown until loading finishes.
                            Glide.with(context).asBitmap().load(BitmapUtil.getQiniuImageUrl(list.get(position).getPic_arr().get(i), 320, 205))
                                    .apply(new RequestOptions().placeholder(R.drawable.default_image))
                                    .into(holder.image_one);
                            break;
                        case 1:
                            holder.image_two.setVisibility(View.VISIBLE);
                            Glide.with(context).asBitmap().load(BitmapUtil.getQiniuImageUrl(list.get(position).getPic_arr().get(i), 320, 205))
                                    .apply(new RequestOptions().placeholder(R.drawable.default_image))
                                    .into(holder.image_two);
                            break;
                        case 2:
                            holder.image_three.setVisibility(View.VISIBLE);
                            Glide.with(context).asBitmap().load(BitmapUtil.getQiniuImageUrl(list.get(position).getPic_arr().get(i), 320, 205))
                                    .apply(new RequestOptions().placeholder(R.drawable.default_image))
                                    .into(holder.image_three);
                            break;
                            default:
                                break;
                    }
                }
            }
            holder.company_name.setText(list.get(position).getUser_name());
            holder.gongqiu_detail.setText(list.get(position).getTitle());
            holder.tv_cityName.setText(list.get(position).getCity_name());
            // The view count is appended after the "浏览:" label.
            holder.tv_browse.setText("浏览:"+list.get(position).getViews());
            // updated_at is shown as the raw string, with no reformatting.
            holder.tv_time.setText(list.get(position).getUpdated_at());
            holder.ly_item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (Helper.isFastClick()) {
                        return;
                    }
                    Intent intent = new Intent(context, GongqiuDetailActivity.class);
                    // The flag goes as an int extra named "type", and the id as a String extra
                    // named "supplyId".
                    intent.putExtra("type",list.get(position).getFlag());
                    intent.putExtra("supplyId",""+list.get(position).getId());
                    v.getContext().startActivity(intent);
                }
            });
        }else {
            // This branch runs only for the placeholder row that getCount reports when the list is
            // empty.
            holder.ly_item.setVisibility(View.GONE);
        }


        return convertView;
    }

    private static class ViewHolder {
        LinearLayout ly_item;
        ImageView iv_type;//类型标签
        TextView company_name;//公司名称
        TextView gongqiu_detail;//供求详情

        View view_qiye;//图片容器
        ImageView image_one;//图片一
        ImageView image_two;//图片二
        ImageView image_three;//图片三

        TextView tv_cityName;//城市名称
        TextView tv_browse;//浏览量
        TextView tv_time;//时间
    }
}
