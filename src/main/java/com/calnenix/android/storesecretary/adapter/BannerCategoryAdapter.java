/*
 * Binds MenuPingData items to a grid or list cell, showing an image and the item name.
 */
package com.calnenix.android.storesecretary.adapter;

import android.widget.ImageView;

import com.blankj.utilcode.util.ObjectUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.calnenix.android.storesecretary.R;
import com.calnenix.android.storesecretary.pinzhong.bean.MenuPingData;
import com.calnenix.android.storesecretary.util.GlideUtil;

public class BannerCategoryAdapter extends BaseQuickAdapter<MenuPingData, BaseViewHolder> {

    public BannerCategoryAdapter() {
        super(R.layout.adapter_banner_category);
    }

    @Override
    protected void convert(BaseViewHolder helper, MenuPingData item) {
        // picture_url wins when it is not empty. Otherwise icon_url is loaded into the same image
        // view, even if that is empty too.
        if(ObjectUtils.isNotEmpty(item.getPicture_url())){
            GlideUtil.LoadImg(mContext,item.getPicture_url(),(ImageView) helper.getView(R.id.iv_img));
        }else{
            GlideUtil.LoadImg(mContext,item.getIcon_url(),(ImageView) helper.getView(R.id.iv_img));
        }
        helper.setText(R.id.tv_title,item.getName());
    }
}
