/*
 * Full-screen picture viewer. initView sets the title and finds the pager and page counter, and
 * initData builds the picture list from the intent, installs an adapter over it and jumps to the
 * starting page. The adapter makes one ImageView per page and loads local paths as files and
 * everything else as URLs through Picasso; a tap on any picture closes the screen. A page-change
 * listener keeps the "n/total" counter in step.
 */
package com.calnenix.android.storesecretary;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.calnenix.android.storesecretary.base.BaseActivity;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 全屏看图：extras "urls"（图片地址列表）或 "url"（一张图），"index" 为先显示的一张，"title" 为标题。
 * 地址可以是网址，也可以是本机文件路径。左右滑动翻页，点图片返回。
 */
public class PictureBrowseActivity extends BaseActivity {

    private ViewPager viewPager;
    private TextView txvPageIndex;
    private final List<String> urls = new ArrayList<String>();

    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_picture_browse;
    }

    @Override
    public void initView() {
        String titleText = getIntent().getStringExtra("title");
        initTitle(titleText == null ? "" : titleText);
        viewPager = (ViewPager) findViewById(R.id.view_pager);
        txvPageIndex = (TextView) findViewById(R.id.txv_page_index);
    }

    @Override
    public void initData() {
        ArrayList<String> list = getIntent().getStringArrayListExtra("urls");
        if (list != null) {
            for (String url : list) {
                // Empty entries are dropped, so every page has something to load.
                if (!TextUtils.isEmpty(url)) {
                    urls.add(url);
                }
            }
        }
        String url = getIntent().getStringExtra("url");
        // The single "url" extra is used only when the list gave no usable entry: urls [""] with
        // url "a.jpg" shows one page.
        if (urls.isEmpty() && !TextUtils.isEmpty(url)) {
            urls.add(url);
        }

        viewPager.setAdapter(new PicturePagerAdapter());
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showPageIndex(position);
            }
        });
        int index = getIntent().getIntExtra("index", 0);
        // An out-of-range start falls back to the first page: index 5 with 3 pictures opens 1/3.
        if (index < 0 || index >= urls.size()) {
            index = 0;
        }
        viewPager.setCurrentItem(index);
        // The listener may not fire for the starting page (index 0 is already current), so the
        // counter is set here directly.
        showPageIndex(index);
    }

    private void showPageIndex(int position) {
        // Hidden for zero or one picture; otherwise position 0 of 4 shows "1/4".
        if (urls.size() > 1) {
            txvPageIndex.setVisibility(View.VISIBLE);
            txvPageIndex.setText((position + 1) + "/" + urls.size());
        } else {
            txvPageIndex.setVisibility(View.GONE);
        }
    }

    private class PicturePagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return urls.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page's key object is its own ImageView, as returned by instantiateItem.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView imageView = new ImageView(container.getContext());
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            String url = urls.get(position);
            // 本机路径（如刚裁剪的图片）按文件加载，其余按网址加载
            if (url.startsWith("/")) {
                Picasso.with(container.getContext()).load(new File(url))
                        .placeholder(R.drawable.default_image).into(imageView);
            } else {
                Picasso.with(container.getContext()).load(url)
                        .placeholder(R.drawable.default_image).into(imageView);
            }
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the view added in instantiateItem so pages scrolled away are let go.
            container.removeView((View) object);
        }
    }
}
