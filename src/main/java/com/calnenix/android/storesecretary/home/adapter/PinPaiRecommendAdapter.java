/*
 * Each item is an image URL, which is loaded into the row's iv_img through GlideUtil. The rows
 * have no text and no click handling.
 */
package com.calnenix.android.storesecretary.home.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.calnenix.android.storesecretary.R;
import com.calnenix.android.storesecretary.util.GlideUtil;

public class PinPaiRecommendAdapter extends BaseQuickAdapter<String , BaseViewHolder> {

    public PinPaiRecommendAdapter() {
        super(R.layout.adapter_pin_pai_recommend);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        GlideUtil.LoadImg(mContext, item ,((ImageView)helper.getView(R.id.iv_img)));
    }
}
