/*
 * Fills each adapter_consult_vip row from a ConsultVipData record and exposes the whole row as a
 * clickable child.
 */
package com.calnenix.android.storesecretary.home.adapter;

import android.widget.ImageView;

import com.blankj.utilcode.util.TimeUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.calnenix.android.storesecretary.R;
import com.calnenix.android.storesecretary.gongqiu.model.ConsultVipData;
import com.calnenix.android.storesecretary.util.GlideUtil;

public class RecConsultVipAdapter extends BaseQuickAdapter<ConsultVipData, BaseViewHolder> {
    public RecConsultVipAdapter() {
        super(R.layout.adapter_consult_vip);
    }

    @Override
    protected void convert(BaseViewHolder helper, ConsultVipData item) {

        GlideUtil.LoadImg(mContext,item.getImage_url(), (ImageView) helper.getView(R.id.iv_img));

        helper.setText(R.id.tv_name,item.getTitle());
        helper.setText(R.id.tv_sub_title,item.getSummary());
        helper.setText(R.id.tv_author,item.getAuthor());
        // TimeUtils.getFriendlyTimeSpanByNow turns the stored create time into a span measured
        // from the current moment.
        helper.setText(R.id.tv_create_readable, TimeUtils.getFriendlyTimeSpanByNow(item.getCreate_time()));
        helper.setText(R.id.tv_views, item.getViews()+"浏览");

        // Registering ly_item routes its taps to the OnItemChildClickListener the owner sets on
        // this adapter, which decides what to open.
        helper.addOnClickListener(R.id.ly_item);

    }
}
