/*
 * Shows one picture full-page on black inside a pager: the bean arrives through the fragment
 * arguments, and onCreateView reads it back and loads its url with Glide, or shows the default
 * image when there is none.
 */
package com.calnenix.android.storesecretary.qiye.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.calnenix.android.storesecretary.R;

/**
 * 商品浏览的一页：one product picture (the BrowseBean's url), whole and centred on black.
 * The bean is kept in the arguments, so the page survives being rebuilt by the pager.
 */
public class BrowseItemPagerFragment extends Fragment {

    /**
     * Bundle key under which the constructor stores the bean and onCreateView reads it.
     */
    private static final String ARG_BEAN = "browse_bean";

    /**
     * The framework recreates fragments through this no-argument constructor, then restores the
     * saved arguments.
     */
    public BrowseItemPagerFragment() {
    }

    public BrowseItemPagerFragment(BrowseBean bean) {
        Bundle args = new Bundle();
        args.putSerializable(ARG_BEAN, bean);
        setArguments(args);
    }

    public static BrowseItemPagerFragment newInstance(BrowseBean bean) {
        return new BrowseItemPagerFragment(bean);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ImageView imageView = new ImageView(inflater.getContext());
        imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setBackgroundColor(Color.BLACK);

        // Arguments are null when the page was made with the empty constructor and never given
        // any.
        BrowseBean bean = getArguments() == null ? null : (BrowseBean) getArguments().getSerializable(ARG_BEAN);
        if (bean == null || TextUtils.isEmpty(bean.url)) {
            imageView.setImageResource(R.drawable.default_image);
        } else {
            // The placeholder stays visible until the picture has loaded.
            Glide.with(this).load(bean.url).apply(new RequestOptions().placeholder(R.drawable.default_image))
                    .into(imageView);
        }
        return imageView;
    }
}
