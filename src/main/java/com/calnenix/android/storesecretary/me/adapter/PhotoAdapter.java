/*
 * Binds BannerData items to rows with a title, a month-day date taken from the creation time, and
 * an optional picture. The delete label, the row root and the image each report taps through the
 * adapter's child click listener.
 */
package com.calnenix.android.storesecretary.me.adapter;

import android.widget.ImageView;

import com.blankj.utilcode.util.ObjectUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.calnenix.android.storesecretary.R;
import com.calnenix.android.storesecretary.home.model.BannerData;
import com.calnenix.android.storesecretary.util.GlideUtil;

import java.text.SimpleDateFormat;
import java.util.Date;

public class PhotoAdapter extends BaseQuickAdapter<BannerData, BaseViewHolder> {

    public PhotoAdapter() {
        super(R.layout.adapter_photo);
    }

    @Override
    protected void convert(BaseViewHolder helper, BannerData item) {
        ImageView img = helper.getView(R.id.picassor_view);
        // created_at is in seconds, and multiplying by 1000L turns it into milliseconds in long
        // arithmetic. Example: 86400 gives 86,400,000 ms, which formats as "01-02" in UTC.
        Date date = TimeUtils.millis2Date(item.getCreated_at() * 1000L);
        // The formatter uses the default time zone, so the same timestamp can show a different day
        // in another zone.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MM-dd");
        helper.setText(R.id.tv_company_name, item.getTitle());
        helper.setText(R.id.tv_date, simpleDateFormat.format(date));
        if (ObjectUtils.isNotEmpty(item.getPicture_url())) {
            GlideUtil.LoadImg(mContext, item.getPicture_url(), img);
        }
        helper.addOnClickListener(R.id.tv_delete);
        helper.addOnClickListener(R.id.ly_root);
        helper.addOnClickListener(R.id.picassor_view);


    }
}
