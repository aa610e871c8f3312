/*
 * Binds each AnLiData to an adapter_production_show row, showing its cover image through GlideUtil
 * and its title. The row layout is passed to the BaseQuickAdapter constructor.
 */
package com.calnenix.android.storesecretary.home.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.calnenix.android.storesecretary.R;
import com.calnenix.android.storesecretary.home.model.AnLiData;
import com.calnenix.android.storesecretary.util.GlideUtil;

public class ProductionShowAdapter extends BaseQuickAdapter<AnLiData, BaseViewHolder> {
    public ProductionShowAdapter() {
        super(R.layout.adapter_production_show);
    }

    @Override
    protected void convert(BaseViewHolder helper, AnLiData item) {

        // Reads item.cover.url directly, so a record with no cover object throws here.
        GlideUtil.LoadImg(mContext,item.cover.url, (ImageView) helper.getView(R.id.iv_img));

        helper.setText(R.id.tv_name,item.title);

    }
}
