/*
 * Builds and fills one picture page of a banner carousel. createView makes a full-size,
 * centre-cropped ImageView and keeps it in a field, and updateUI loads the given banner's
 * picture_url into that same view with Glide. updateUI therefore needs createView to have run
 * first on the same instance.
 */
package com.calnenix.android.storesecretary;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.calnenix.android.storesecretary.home.model.BannerData;
import com.calnenix.android.storesecretary.widget.banner.holder.Holder;

import java.util.List;

/**
 * 轮播图的一页：shows one banner's picture, loaded from its picture_url, filling the page.
 */
public class BannerImageHolder implements Holder<BannerData> {

    private ImageView imageView;

    @Override
    public View createView(Context context) {
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        return imageView;
    }

    @Override
    public void updateUI(Context context, int position, BannerData data, List<BannerData> list) {
        // A null banner or an empty URL skips Glide and shows default_image straight away.
        if (data == null || TextUtils.isEmpty(data.getPicture_url())) {
            imageView.setImageResource(R.drawable.default_image);
            return;
        }
        Glide.with(context).load(data.getPicture_url())
                .apply(new RequestOptions().placeholder(R.drawable.default_image))
                .into(imageView);
    }
}
