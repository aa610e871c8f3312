/*
 * Binds CompanyCauseData items to draggable rows that show a title and an optional cover image
 * loaded through GlideUtil. Taps on the image are reported through the adapter's child click
 * listener.
 */
package com.calnenix.android.storesecretary.me.adapter;

import android.widget.ImageView;

import com.blankj.utilcode.util.ObjectUtils;
import com.chad.library.adapter.base.BaseItemDraggableAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.calnenix.android.storesecretary.R;
import com.calnenix.android.storesecretary.me.request.CompanyCauseData;
import com.calnenix.android.storesecretary.util.GlideUtil;

import java.util.List;

public class CompanyCauseDraggableAdapter extends BaseItemDraggableAdapter<CompanyCauseData, BaseViewHolder> {

    public CompanyCauseDraggableAdapter(List<CompanyCauseData > items) {
        super(R.layout.item_product_manager, items);

    }

    @Override
    protected void convert(BaseViewHolder helper, CompanyCauseData item) {
        ImageView img= helper.getView(R.id.picassor_view);
        helper.setText(R.id.tv_company_name,item.getTitle());
        // Only a non-empty cover URL starts a load; otherwise the image view is left as it is.
        if (ObjectUtils.isNotEmpty(item.getCover_url()))
            GlideUtil.LoadImg(mContext,item.getCover_url(),img);
        // Registers the image for the adapter's child click callback, so the screen that hosts the
        // list decides what a tap does.
        helper.addOnClickListener(R.id.picassor_view);
    }

}
