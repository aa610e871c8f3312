/*
 * Binds GongqiuNewData entries to item_deal_information rows. It picks the first available
 * picture, formats a short date with the city, and opens SupplyDetailsActivity when the row is
 * tapped.
 */
package com.calnenix.android.storesecretary.home.adapter;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.blankj.utilcode.util.ObjectUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.calnenix.android.storesecretary.R;
import com.calnenix.android.storesecretary.gongqiu.model.GongqiuNewData;
import com.calnenix.android.storesecretary.ui.fragment.SupplyDetailsActivity;
import com.calnenix.android.storesecretary.util.GlideUtil;
import com.calnenix.android.storesecretary.util.Helper;
import com.mcxtzhang.swipemenulib.SwipeMenuLayout;

import java.text.SimpleDateFormat;
import java.util.Date;

public class RecSupplyItemAdapter extends BaseQuickAdapter<GongqiuNewData, BaseViewHolder> {
    public RecSupplyItemAdapter() {
        super(R.layout.item_deal_information);
    }

    @Override
    protected void convert(BaseViewHolder helper, final  GongqiuNewData  item) {


        SwipeMenuLayout menuLayout = helper.getView(R.id.swipe_menu_layout);
        // The row layout is a SwipeMenuLayout, but swiping is turned off so its menu cannot be
        // revealed in this list.
        menuLayout.setSwipeEnable(false);


        // Image sources are tried in order: the first entry of pic_arr, then image_url, then
        // picture_url. If all are empty, the view's pending load is cancelled and the default
        // drawable is shown.
        if (ObjectUtils.isNotEmpty(item.getPic_arr())) {

            GlideUtil.LoadImg(mContext,item.getPic_arr().get(0), (ImageView) helper.getView(R.id.iv_img));


        } else if (ObjectUtils.isNotEmpty(item.getImage_url())) {

            GlideUtil.LoadImg(mContext,item.getImage_url(), (ImageView) helper.getView(R.id.iv_img));

        }else if (ObjectUtils.isNotEmpty(item.getPicture_url())) {

            GlideUtil.LoadImg(mContext,item.getPicture_url(), (ImageView) helper.getView(R.id.iv_img));

        }else {
            Glide.with(mContext).clear((ImageView) helper.getView(R.id.iv_img));
            ((ImageView) helper.getView(R.id.iv_img)).setImageResource(R.drawable.default_image);

        }



        // created_at is parsed with TimeUtils' default pattern, while create_time is read as epoch
        // milliseconds. Either way only month and day are kept, followed by three spaces and the
        // city name. When both are empty, tv_sub keeps whatever text the recycled row last had.
        if (ObjectUtils.isNotEmpty(item.getCreated_at())) {
            Date date2 = TimeUtils.string2Date(item.getCreated_at());
            final SimpleDateFormat sdf = new SimpleDateFormat("MM-dd");
            final String format = sdf.format(date2);
            helper.setText(R.id.tv_sub,format + "   "+item.getCity_name());

        } else if (ObjectUtils.isNotEmpty(item.getCreate_time())){
            // Long.valueOf throws NumberFormatException if create_time is not a plain integer.
            Date date = TimeUtils.millis2Date(Long.valueOf(item.getCreate_time()));
            final SimpleDateFormat sdf = new SimpleDateFormat("MM-dd");
            final String format = sdf.format(date);
            helper.setText(R.id.tv_sub,format + "   "+item.getCity_name());

        }

        helper.setText(R.id.tv_name,item.getUser_name());
        helper.setText(R.id.tv_phone,item.getUser_phone());
        helper.setText(R.id.tv_desc,item.getDescription());

        helper.getView(R.id.ly_item).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Helper.isFastClick()){
                    return;
                }

                // The id goes as a String extra, built by concatenating it onto an empty string.
                Intent supplyDetailsActivity = new Intent(mContext, SupplyDetailsActivity.class);
                supplyDetailsActivity.putExtra("id",""+item.getId());
                v.getContext().startActivity(supplyDetailsActivity);
            }
        });


    }
}
