/*
 * Loads each URL string into the row's image through GlideUtil, and sets no click handling of its
 * own.
 */
package com.calnenix.android.storesecretary.me.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.calnenix.android.storesecretary.R;
import com.calnenix.android.storesecretary.util.GlideUtil;

public class ItemPhotoAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public ItemPhotoAdapter() {
        super(R.layout.item_photo);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        ImageView imageview=helper.getView(R.id.iv_img);
        GlideUtil.LoadImg(mContext,item,imageview);
    }

}
