/*
 * Binds VIPData entries to adapter_service rows, showing the avatar through GlideUtil and the
 * nickname.
 */
package com.calnenix.android.storesecretary.home.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.calnenix.android.storesecretary.R;
import com.calnenix.android.storesecretary.home.model.VIPData;
import com.calnenix.android.storesecretary.util.GlideUtil;

public class ServiceAdapter extends BaseQuickAdapter<VIPData, BaseViewHolder> {
    public ServiceAdapter() {
        super(R.layout.adapter_service);
    }

    @Override
    protected void convert(BaseViewHolder helper, VIPData item) {

        // Reads avatars.url directly, so an entry without an avatars object throws a
        // NullPointerException here.
        GlideUtil.LoadImg(mContext,item.avatars.url, (ImageView) helper.getView(R.id.avatar));

        helper.setText(R.id.name,item.nickname);
    }
}
