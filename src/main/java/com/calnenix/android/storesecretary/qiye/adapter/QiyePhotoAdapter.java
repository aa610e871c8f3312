/*
 * Binds StoneData items into adapter_qiye_photo through the BaseQuickAdapter library. It loads the
 * picture URL with GlideUtil.LoadImg into iv_picture and puts the name in tv_name, using the
 * context field the base adapter keeps.
 */
package com.calnenix.android.storesecretary.qiye.adapter;

import android.widget.ImageView;

import com.blankj.utilcode.util.ObjectUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.calnenix.android.storesecretary.R;
import com.calnenix.android.storesecretary.home.model.StoneData;
import com.calnenix.android.storesecretary.util.GlideUtil;

public class QiyePhotoAdapter extends BaseQuickAdapter<StoneData, BaseViewHolder> {
    public QiyePhotoAdapter() {
        super(R.layout.adapter_qiye_photo);
    }

    @Override
    protected void convert(BaseViewHolder helper, StoneData item) {
        // A null or empty URL loads nothing and clears nothing, so a recycled view keeps its last
        // image. The same holds for the name check below.
        if (ObjectUtils.isNotEmpty(item.getPicture_url())) {
            ImageView recImg = helper.getView(R.id.iv_picture);
            GlideUtil.LoadImg(mContext, item.getPicture_url(), recImg);
        }
        if (ObjectUtils.isNotEmpty(item.getName())) {
            helper.setText(R.id.tv_name, item.getName());
        }

    }
}
