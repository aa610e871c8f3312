/*
 * Loads each URL string in the list into the row image with Glide, showing the same default
 * picture while loading and when the load fails.
 */
package com.calnenix.android.storesecretary.me.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.calnenix.android.storesecretary.R;

public class ItemCollectPhotoAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public ItemCollectPhotoAdapter() {
        super(R.layout.item_collect_photo);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        // Uses the base adapter's mContext, which ties the request to that context's lifecycle.
        Glide.with(mContext)
                .load(item)
                .apply(new RequestOptions()
                        .placeholder(R.drawable.default_friend)
                        .error(R.drawable.default_friend))
                .into((ImageView)helper.getView(R.id.iv_img));
    }
}
