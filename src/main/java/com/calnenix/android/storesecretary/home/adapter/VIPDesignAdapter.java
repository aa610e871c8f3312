/*
 * Binds VIPData entries into adapter_vip_design rows of a BaseQuickAdapter list. For each row,
 * convert gives the nested rv_photo grid a fresh ItemPhotoAdapter filled with the cover URL of
 * each cause, and a tap on a photo opens PictureBrowseActivity over the whole photo set. Name and
 * phone come from the item, and address and read count come from its company when there is one.
 */
package com.calnenix.android.storesecretary.home.adapter;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.blankj.utilcode.util.ObjectUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.calnenix.android.storesecretary.PictureBrowseActivity;
import com.calnenix.android.storesecretary.R;
import com.calnenix.android.storesecretary.home.FullyGridLayoutManager;
import com.calnenix.android.storesecretary.home.SpacesItemDecoration;
import com.calnenix.android.storesecretary.home.model.VIPData;
import com.calnenix.android.storesecretary.me.adapter.ItemPhotoAdapter;
import com.calnenix.android.storesecretary.me.request.CompanyCauseData;
import com.calnenix.android.storesecretary.util.Helper;

import java.util.ArrayList;

public class VIPDesignAdapter extends BaseQuickAdapter<VIPData, BaseViewHolder> {

    public VIPDesignAdapter() {
        super(R.layout.adapter_vip_design);
    }

    @Override
    protected void convert(BaseViewHolder helper, VIPData item) {
        RecyclerView recyclerView = helper.getView(R.id.rv_photo);

        // A new photo adapter on every bind means a recycled row never shows the previous item's
        // photos.
        final ItemPhotoAdapter adapter = new ItemPhotoAdapter();
        FullyGridLayoutManager layoutManager = new FullyGridLayoutManager(mContext, 3, FullyGridLayoutManager.VERTICAL, false);
        int padding = Helper.convertDipToPx(mContext, 4f);
        // Rows are recycled, so adding the decoration on every bind would stack one more spacing
        // each time. The tag under R.id.rv_photo marks a RecyclerView that already has it.
        if (recyclerView.getTag(R.id.rv_photo) == null) {
            recyclerView.addItemDecoration(new SpacesItemDecoration(padding, padding, padding, padding));
            recyclerView.setTag(R.id.rv_photo, Boolean.TRUE);
        }
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter1, View view, int position) {
                Intent intent = new Intent(mContext, PictureBrowseActivity.class);
                ArrayList<String> urls = new ArrayList<String>();
                // The URL list is copied at tap time from the photo adapter's data, so it holds
                // every cover added below and the index points into it.
                urls.addAll(adapter.getData());
                intent.putExtra("urls", urls);
                intent.putExtra("index", position);
                mContext.startActivity(intent);
            }
        });


        if(ObjectUtils.isNotEmpty(item.causes)){
            for (CompanyCauseData causeData : item.causes) {
                adapter.addData(causeData.getCover().url);
            }
        }

        helper.setText(R.id.tv_name,item.nickname);
        helper.setText(R.id.tv_phone,item.phone);

        // Without a company the address is reset to empty so a recycled row doesn't show the last
        // item's address. The read count falls back to "0" in that case and also when views is
        // empty.
        if(ObjectUtils.isNotEmpty(item.company)){
            helper.setText(R.id.tv_addr,item.company.getAddress());
        }else{
            helper.setText(R.id.tv_addr,"");
        }
        helper.setText(R.id.tv_read,"阅读量："+((item.company == null || TextUtils.isEmpty(item.company.getViews()))?"0":item.company.getViews()));
    }
}
