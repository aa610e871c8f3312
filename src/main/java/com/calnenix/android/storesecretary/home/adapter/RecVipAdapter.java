/*
 * Binds PinzhongData to adapter_rec_vip rows, showing the image, name and color name.
 */
package com.calnenix.android.storesecretary.home.adapter;

import android.widget.ImageView;

import com.blankj.utilcode.util.ObjectUtils;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.calnenix.android.storesecretary.R;
import com.calnenix.android.storesecretary.pinzhong.bean.PinzhongData;
import com.calnenix.android.storesecretary.util.GlideUtil;

public class RecVipAdapter extends BaseQuickAdapter<PinzhongData, BaseViewHolder> {
    public RecVipAdapter() {
        super(R.layout.adapter_rec_vip);
    }

    @Override
    protected void convert(BaseViewHolder helper, PinzhongData item) {
        // With an image URL, GlideUtil loads it. Otherwise any pending Glide load on the recycled
        // view is cleared first, so it cannot later overwrite the default drawable.
        if (ObjectUtils.isNotEmpty(item.getImage_url())) {
            GlideUtil.LoadImg(mContext, item.getImage_url(), (ImageView) helper.getView(R.id.iv_img));
        } else {
            Glide.with(mContext).clear((ImageView)helper.getView(R.id.iv_img));
            ((ImageView)helper.getView(R.id.iv_img)).setImageResource(R.drawable.default_image);
        }

        helper.setText(R.id.tv_name,item.getName());
        helper.setText(R.id.tv_yanse,item.getColor_name());
    }
}
