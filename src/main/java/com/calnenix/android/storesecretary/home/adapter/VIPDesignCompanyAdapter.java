/*
 * Binds VIPData entries into adapter_vip_design_company rows, showing the company's picture, name
 * and address alongside the item's phone number. Each bind gives the nested rv_photo grid a new
 * ItemPhotoAdapter filled from the cover URL of each cause. Tapping a photo opens
 * PictureBrowseActivity with all those URLs and the tapped index.
 */
package com.calnenix.android.storesecretary.home.adapter;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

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
import com.calnenix.android.storesecretary.util.GlideUtil;
import com.calnenix.android.storesecretary.util.Helper;

import java.util.ArrayList;

public class VIPDesignCompanyAdapter extends BaseQuickAdapter<VIPData, BaseViewHolder> {

    public VIPDesignCompanyAdapter() {
        super(R.layout.adapter_vip_design_company);
    }

    @Override
    protected void convert(BaseViewHolder helper, VIPData item) {
        RecyclerView recyclerView = helper.getView(R.id.rv_photo);

        final ItemPhotoAdapter adapter = new ItemPhotoAdapter();
        FullyGridLayoutManager layoutManager = new FullyGridLayoutManager(mContext, 3, FullyGridLayoutManager.VERTICAL, false);
        int padding = Helper.convertDipToPx(mContext, 4f);
        // Recycled rows would gain one more spacing decoration per bind. The R.id.rv_photo tag
        // records that this RecyclerView already has one.
        if (recyclerView.getTag(R.id.rv_photo) == null) {
            recyclerView.addItemDecoration(new SpacesItemDecoration(padding, padding, padding, padding));
            recyclerView.setTag(R.id.rv_photo, Boolean.TRUE);
        }
        // Auto-measure lets the grid size itself to its photos inside the scrolling row instead of
        // needing a fixed height.
        layoutManager.setAutoMeasureEnabled(true);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter1, View view, int position) {
                Intent intent = new Intent(mContext, PictureBrowseActivity.class);
                ArrayList<String> urls = new ArrayList<String>();
                // The URLs are copied from the photo adapter when the tap happens, so they match
                // the covers added below in the same order the index refers to.
                urls.addAll(adapter.getData());
                intent.putExtra("urls", urls);
                intent.putExtra("index", position);
                mContext.startActivity(intent);
            }
        });


        // Null or empty causes leave the grid empty. Otherwise each cause adds one cover URL in
        // list order.
        if(ObjectUtils.isNotEmpty(item.causes)){

            for (CompanyCauseData causeData : item.causes) {
                adapter.addData(causeData.getCover().url);
            }

        }

        // Picture, name and address are written only when a company is present. Otherwise those
        // views are cleared.
        if( ObjectUtils.isNotEmpty(item.company)){
            GlideUtil.LoadImg(mContext,item.company.getPicture_url(), (ImageView) helper.getView(R.id.image_user));
            helper.setText(R.id.tv_name,item.company.getName());
        helper.setText(R.id.tv_addr,item.company.getAddress());
        } else {
            ((ImageView) helper.getView(R.id.image_user)).setImageDrawable(null);
            helper.setText(R.id.tv_name, "");
            helper.setText(R.id.tv_addr, "");
        }
        // The phone number comes from the item itself, so it is written whether or not a company
        // is present.
        helper.setText(R.id.tv_phone,item.phone);

    }
}
