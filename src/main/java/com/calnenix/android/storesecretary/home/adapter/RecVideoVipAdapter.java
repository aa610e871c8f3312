/*
 * Shows each GongqiuNewData entry as a JzvdStd player row with its thumbnail, city, relative post
 * time and favorite count. Tapping either the start button or the thumbnail resets the inline
 * player and plays the video full screen instead.
 */
package com.calnenix.android.storesecretary.home.adapter;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jzvd.JzvdStd;

import com.blankj.utilcode.util.ObjectUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.calnenix.android.storesecretary.R;
import com.calnenix.android.storesecretary.gongqiu.model.GongqiuNewData;
import com.calnenix.android.storesecretary.util.JZMediaExo;

public class RecVideoVipAdapter extends BaseQuickAdapter<GongqiuNewData, BaseViewHolder> {
    public RecVideoVipAdapter() {
        super(R.layout.adapter_video_rec);
    }

    @Override
    protected void convert(BaseViewHolder helper, final GongqiuNewData detailData) {

        final JzvdStd jz_video = (JzvdStd) helper.getView(R.id.jz_video);

        final TextView tv_addr = (TextView) helper.getView(R.id.tv_addr);
        final TextView tv_collect_num = (TextView) helper.getView(R.id.tv_collect_num);
        final TextView tv_comment_num = (TextView) helper.getView(R.id.tv_comment_num);

        if (ObjectUtils.isNotEmpty(detailData.getCreate_time())) {
            // create_time is treated as seconds and scaled by 1000 to milliseconds; for example,
            // 1500 becomes 1500000 before the span from now is computed.
            tv_addr.setText(detailData.getCity_name() + "      " + TimeUtils.getFriendlyTimeSpanByNow((Long.valueOf(detailData.getCreate_time()) * 1000)));

        }
        // Appending "" selects the String overload; setText(int) would treat the count as a string
        // resource id.
        tv_collect_num.setText(detailData.getFavorite_count() + "");

        // A positive count gets the ic_small_collect icon, and zero or less gets ic_zero_collect,
        // drawn at the start of the count text.
        if (detailData.getFavorite_count() > 0) {
            Drawable iconStart = mContext.getResources().getDrawable(R.drawable.ic_small_collect);
            tv_collect_num.setCompoundDrawablesWithIntrinsicBounds(iconStart, null, null, null);
        } else {
            Drawable iconStart = mContext.getResources().getDrawable(R.drawable.ic_zero_collect);
            tv_collect_num.setCompoundDrawablesWithIntrinsicBounds(iconStart, null, null, null);
        }

        jz_video.thumbImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // 设置播放内核
        jz_video.setMediaInterface(JZMediaExo.class);

        // The thumbnail comes from getVframe_url and is cropped to fill by the scale type set
        // above.
        Glide.with(mContext).load(detailData.getVframe_url()).into(jz_video.thumbImageView);

        jz_video.startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The inline player is reset before full-screen playback starts with the entry's
                // video and a fixed title.
                jz_video.reset();
                JzvdStd.startFullscreenDirectly(mContext, JzvdStd.class, detailData.getVideo(), "视频");

            }
        });

        jz_video.thumbImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Does the same as the start button, so a tap on the thumbnail also plays full
                // screen.
                jz_video.reset();
                JzvdStd.startFullscreenDirectly(mContext, JzvdStd.class, detailData.getVideo(), "视频");
            }
        });



    }
}
