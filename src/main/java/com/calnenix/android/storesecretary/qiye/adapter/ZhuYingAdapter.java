/*
 * Shows ZhuYingData names as chips in adapter_zhu_ying. A selected item gets green text and the
 * bg_green background; others get grey text and bg_white. setSelect toggles an item's isSelect
 * flag and redraws, and any number of items can be selected at once.
 */
package com.calnenix.android.storesecretary.qiye.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.calnenix.android.storesecretary.R;
import com.calnenix.android.storesecretary.qiye.model.ZhuYingData;

public class ZhuYingAdapter extends BaseQuickAdapter<ZhuYingData, BaseViewHolder> {

    public ZhuYingAdapter() {
        super(R.layout.adapter_zhu_ying);
    }

    @Override
    protected void convert(BaseViewHolder helper, ZhuYingData zhuYingData) {
        helper.setText(R.id.tv_name, zhuYingData.name);
        // Both branches set colour and background, so a recycled view never keeps the previous
        // item's look.
        if (zhuYingData.isSelect){
            helper.setTextColor(R.id.tv_name, mContext.getResources().getColor(R.color.color_009900));
            helper.setBackgroundRes(R.id.tv_name,R.drawable.bg_green);
        }else {
            helper.setTextColor(R.id.tv_name, mContext.getResources().getColor( R.color.color_666666));
            helper.setBackgroundRes(R.id.tv_name,R.drawable.bg_white);
        }
    }

    /**
     * Flips the flag on the passed object in place and redraws every row, so a second call
     * restores the original state. Only rows bound to that same object change look.
     */
    public void setSelect(ZhuYingData zhuYingData){
        zhuYingData.isSelect = !zhuYingData.isSelect;
        notifyDataSetChanged();
    }
}
