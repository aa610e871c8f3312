/*
 * Binds each ExhibitionData into an adapter_exhibition row, showing its title, its summary and an
 * image loaded from image_url. When there is no URL, the row shows the default image.
 */
package com.calnenix.android.storesecretary.home.adapter;

import android.widget.ImageView;

import com.blankj.utilcode.util.ObjectUtils;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.calnenix.android.storesecretary.R;
import com.calnenix.android.storesecretary.home.model.ExhibitionData;
import com.calnenix.android.storesecretary.util.GlideUtil;

public class ExhibitionAdapter extends BaseQuickAdapter<ExhibitionData, BaseViewHolder> {

    public ExhibitionAdapter() {
        super(R.layout.adapter_exhibition);
    }

    @Override
    protected void convert(BaseViewHolder helper, ExhibitionData item) {

        // When there is no URL, the pending Glide request on the reused view is cleared first, so
        // an earlier load cannot finish later and replace the default image.
        if (ObjectUtils.isNotEmpty(item.image_url)){
            GlideUtil.LoadImg(mContext, item.image_url, ((ImageView)helper.getView(R.id.iv_img)));
        }else{
            Glide.with(mContext).clear((ImageView)helper.getView(R.id.iv_img));
            ((ImageView)helper.getView(R.id.iv_img)).setImageResource(R.drawable.default_image);
        }

        helper.setText(R.id.tv_name, item.title);
        helper.setText(R.id.tv_desc, item.summary);
    }
}
