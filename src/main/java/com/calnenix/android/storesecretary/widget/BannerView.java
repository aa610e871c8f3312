/*
 * Builds a swipeable, auto-advancing banner from a list of BannerData items: init fills a
 * ViewPager with one ImageView per item, or one default image when the list is empty, and can add
 * a row of indicator dots over it. Each page loads its picture from the URL kept in the view's
 * tag. When clicks are allowed, it opens a screen chosen by the item's type. The pager listener
 * keeps position in step with the visible page and enlarges the matching dot. A self-reposting
 * Handler message advances position every few seconds, paused and resumed as the view leaves and
 * re-enters the window.
 */
package com.calnenix.android.storesecretary.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.google.gson.Gson;
import com.calnenix.android.storesecretary.PictureBrowseActivity;
import com.calnenix.android.storesecretary.R;
import com.calnenix.android.storesecretary.home.request.BannerData;
import com.calnenix.android.storesecretary.me.activity.WebActivity;
import com.calnenix.android.storesecretary.qiye.ProductBrowseActivity;
import com.calnenix.android.storesecretary.qiye.QiyeDetailActivity;
import com.calnenix.android.storesecretary.util.Helper;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

/**
 * 自定义广告条view
 */
public class BannerView extends RelativeLayout {

    // 自动轮播消息
    private final static int AUTO_RUN = 0xA201;
    // 延时时间
    private final static int DELAYED_TIME = 3000;
    // 正常状态
    private final static int NORMAL = 0xA202;

    // ViewPager
    private ViewPager pager;
    /**
     * Recreated on each createBannerView, so it always serves the current viewList.
     */
    private MyPagerAdapter adapter = null;
    /**
     * One ImageView per BannerData in the same order, or exactly one default view when the data is
     * empty. The adapter hands these same instances to the pager instead of creating new ones.
     */
    private ArrayList<ImageView> viewList = null;
    // 导航点
    private LinearLayout dotLayout;
    /**
     * Parallel to the dots inside dotLayout; changeDotView indexes it with the selected page
     * number.
     */
    private ArrayList<View> dotList = null;
    // 广告条数据
    private List<? extends BannerData> dataList = null;

    // 当前位置
    private int position;
    // 总图片数
    private int total = 0;
    // 是否显示导航点
    private boolean isShowDotLayout = true;
    // 是否允许触发跳转动作
    private boolean isAllowClicked = false;

    /**
     * Drives auto-play. Each AUTO_RUN message either reschedules itself for the rest of the 2800
     * ms window since changeTime, or moves to the next page and reposts after DELAYED_TIME while
     * isAutoRunning is true.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            if (msg.what == AUTO_RUN) {
                long currentTime = System.currentTimeMillis();
                // Example: if the last change was 1000 ms ago, the message is re-sent with a 2800
                // - 1000 = 1800 ms delay and no page change happens.
                if (currentTime - changeTime < DELAYED_TIME - 200) {
                    handler.sendEmptyMessageDelayed(AUTO_RUN, DELAYED_TIME - 200 - (currentTime - changeTime));
                } else {
                    int newPos;
                    // Wraps around. With total 3 and position 2, the next page is 0. With total 0,
                    // this also yields 0, which matches the single placeholder page.
                    if (position + 1 < total) {
                        newPos = position + 1;
                    } else {
                        newPos = 0;
                    }
                    position = newPos;
                    pager.setCurrentItem(newPos);
                    // stopAutoPlay only clears this flag, so the loop ends here by not reposting.
                    if (isAutoRunning) {
                        handler.sendEmptyMessageDelayed(AUTO_RUN, DELAYED_TIME);
                    }
                }
                // Overwritten after both branches. Swipes do not update it; only this handler
                // writes it.
                changeTime = System.currentTimeMillis();
            }
        };
    };


    /**
     * Starts at 0, so the first AUTO_RUN always takes the advance branch.
     */
    private long changeTime;
    private boolean isAutoRunning = false;
    // 从窗口移除时是否正在自动播放
    private boolean resumeAutoPlay = false;

    // 构造方法
    public BannerView(Context context) {
        // The lists are created up front so that createBannerView and createDotView can clear them
        // on every init.
        super(context, null);
        viewList = new ArrayList<ImageView>();
        dotList = new ArrayList<View>();
        dataList = new ArrayList<BannerData>();
    }

    public BannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewList = new ArrayList<ImageView>();
        dotList = new ArrayList<View>();
        dataList = new ArrayList<BannerData>();
    }

    /**
     * 自定义控件的初始化
     */
    @SuppressLint("WrongCall")
    public void init(List<? extends BannerData> listData) {
        // 广告条绑定数据
        dataList = listData;
        // A null list returns before any view is built and leaves total and the children
        // unchanged.
        if (dataList == null) {
            return;
        } else {
            // The dot layout is built before the pager, but both are added only after
            // createBannerView, because that method removes all children.
            total = dataList.size();
        }
        // 创建导航点
        this.createDotView(dataList.size());

        // 创建广告条对象
        this.createBannerView();

        // 显示最上层的view
        this.addView(pager);
        // Dots are always added by this overload, and isShowDotLayout keeps its current value,
        // which is true by default.
        this.addView(dotLayout);


        // 开始自动跳转
        startAutoPlay();
    }

    /**
     * Unlike the one-argument form, null becomes an empty list, so a single default page still
     * shows.
     */
    public void init(List<? extends BannerData> listData, boolean isShowDot) {
        // 广告条绑定数据
        dataList = listData;
        if (dataList == null) {
            dataList = new ArrayList<BannerData>();
        }
        total = dataList.size();

        // Read by the page listener, so a pager without dots never calls changeDotView.
        isShowDotLayout = isShowDot;

        // 创建广告条对象
        this.createBannerView();
        // Must come after createBannerView, which clears all children first.
        this.addView(pager);

        // 是否需要创建导航点
        if (isShowDot) {
            // Dot count equals the data size, and createDotView always makes at least one dot, so
            // every page index from the adapter has a dot.
            this.createDotView(dataList.size());
            this.addView(dotLayout);
        }

        // 开始自动跳转
        startAutoPlay();
    }
    
    /**
     * Defaults to false, so banners do nothing on tap until setAllowClicked(true) is called.
     */
    public boolean isAllowClicked() {
        return isAllowClicked;
    }

    public void setAllowClicked(boolean isAllowClicked) {
        this.isAllowClicked = isAllowClicked;
    }

    /** 创建广告条View **/
    private void createBannerView() {
        // 获取屏幕分辨率
        Helper.getScreenWidth(getContext());

        // 设置布局参数
        setLayoutParams(getLayoutParams());
        // 构造广告条
        pager = new ViewPager(getContext());
        // The pager fills this RelativeLayout; the dot row is positioned over its bottom edge.
        RelativeLayout.LayoutParams pagerParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);

        pager.setLayoutParams(pagerParams);

        // 设置默认位置
        pager.setCurrentItem(this.position);
        // 设置Listener
        pager.setOnPageChangeListener(new MyPagerListener());

        // Calling init again rebuilds the pages; the old pager and dots leave the layout.
        removeAllViews();
        // Cleared so a repeated init does not keep pages from the previous data.
        viewList.clear();
        if (dataList.size() > 0) {
            // 传进来的试图
            for (int i = 0; i < dataList.size(); i++) {
                final BannerData item = dataList.get(i);
                // 动态创建ImageView
                ImageView imgView = new ImageView(getContext());
                LayoutParams params = new LayoutParams(
                        LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
                imgView.setLayoutParams(params);
                imgView.setScaleType(ImageView.ScaleType.FIT_XY);
                imgView.setImageResource(R.drawable.default_image);
                // With no picture URL the tag stays null; instantiateItem treats that as empty and
                // keeps the default image.
                if (!TextUtils.isEmpty(item.getPicture_url())) {
                    // The tag carries the final load URL, the picture URL plus the suffix from
                    // Helper.getOssEndText(1080, 550); instantiateItem reads it back.
                    imgView.setTag(item.getPicture_url() + Helper.getOssEndText(1080, 550));
                }
                imgView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View clickedView) {
                        // The flag is read at click time, so changing it later affects listeners
                        // that already exist.
                        if (isAllowClicked) {
                            Intent intent = new Intent();
                            // Constant-first equals means a null type falls through to the last
                            // branch instead of throwing.
                            if ("1".equals(item.getType())) {
                                // 网址
                                intent.setClass(clickedView.getContext(), WebActivity.class);
                                intent.putExtra("url", item.getUrl());
                                intent.putExtra("title", item.getTitle());
                            } else if ("2".equals(item.getType())) {
                                // 企业
                                intent.setClass(clickedView.getContext(), QiyeDetailActivity.class);
                                // Sends the item's product_id as the qiyeId extra for this type.
                                intent.putExtra("qiyeId", item.getProduct_id());
                                intent.putExtra("from", "productId");
                            } else if ("66".equals(item.getType())) {
                                // 单张图片
                                intent.setClass(clickedView.getContext(), PictureBrowseActivity.class);
                                intent.putExtra("url", item.getPicture_url());
                                intent.putExtra("title", item.getTitle());
                            } else if ("3".equals(item.getType())) {
                                // 多张图片
                                intent.setClass(clickedView.getContext(), PictureBrowseActivity.class);

                                // Collects the picture URL of every banner, not only the tapped
                                // one, so the browser receives the whole set.
                                List<String> urls = new ArrayList<String>();
                                for (int i = 0; i < dataList.size(); i++) {
                                    urls.add(dataList.get(i).getPicture_url());
                                }
                                intent.putExtra("urls", (ArrayList<String>) urls);
                                intent.putExtra("title", item.getTitle());
                            } else {
                                // Any other type, including null, passes the entire data list
                                // serialized to JSON with Gson.
                                intent.putExtra("pic_url", new Gson().toJson(dataList));
                                intent.setClass(clickedView.getContext(), ProductBrowseActivity.class);
                            }
                            clickedView.getContext().startActivity(intent);
                        }
                    }
                });
                viewList.add(imgView);
            }
        } else {
            // 广告tu
            ImageView imgView = new ImageView(getContext());
            LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            imgView.setLayoutParams(params);
            imgView.setScaleType(ImageView.ScaleType.FIT_XY);
            imgView.setTag("");
            imgView.setImageResource(R.drawable.default_image);
            // The placeholder turns clicks off, and the flag stays off for later inits until
            // setAllowClicked(true) is called again.
            isAllowClicked = false;
            viewList.add(imgView);
        }

        adapter = new MyPagerAdapter();
        // 设置适配器
        pager.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    /**
     * 创建点视图
     * 
     * @param size
     */
    private void createDotView(int size) {
        // 初始化导航点图片
        dotLayout = new LinearLayout(getContext());
        // Anchored bottom-center with a fixed 60 px bottom margin over the pager.
        RelativeLayout.LayoutParams dotParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        dotParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        dotParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        dotParams.bottomMargin = 60;
        dotLayout.setLayoutParams(dotParams);
        dotLayout.setOrientation(LinearLayout.HORIZONTAL);

        dotList.clear();

        // The first dot starts selected and is 20×20 px, matching page 0; the others are 10×10 px.
        // A size of 0 or 1 still yields this single dot.
        View view = new View(getContext());
        LinearLayout.LayoutParams dotParam = new LinearLayout.LayoutParams(20, 20);
        dotParam.gravity = Gravity.CENTER_VERTICAL;
        // Only the spacing is converted from dp; the dot sizes stay raw pixels.
        dotParam.rightMargin = Helper.convertDipToPx(getContext(), 10.0f);
        // 动态创建navDotView
        view.setLayoutParams(dotParam);

        view.setBackgroundResource(R.drawable.banner_dot_focus);
        dotList.add(view);
        dotLayout.addView(view);
        for (int i = 1; i < size; i++) {
            view = new View(getContext());
            dotParam = new LinearLayout.LayoutParams(10, 10);
            dotParam.gravity = Gravity.CENTER_VERTICAL;
            dotParam.rightMargin = Helper.convertDipToPx(getContext(), 10.0f);

            view.setLayoutParams(dotParam);
            view.setBackgroundResource(R.drawable.banner_dot_normal);
            dotList.add(view);
            dotLayout.addView(view);
        }

    }

    /**
     * 改变点视图
     * 
     * @param pos
     */
    private void changeDotView(int pos) {
        // 动态更改dotView
        for (int i = dotList.size() - 1; i >= 0; i--) {
            // Every dot is reset to the small normal style first, so only one dot is ever large.
            View lastView = dotList.get(i);
            LinearLayout.LayoutParams dotParam = new LinearLayout.LayoutParams(10, 10);
            dotParam.gravity = Gravity.CENTER_VERTICAL;
            dotParam.rightMargin = Helper.convertDipToPx(getContext(), 10.0f);

            lastView.setLayoutParams(dotParam);
            lastView.setBackgroundResource(R.drawable.banner_dot_normal);
        }
        // pos must be below dotList.size(); the dot count always matches the page count when dots
        // are shown.
        View view = dotList.get(pos);
        LinearLayout.LayoutParams dotParam = new LinearLayout.LayoutParams(20, 20);
        dotParam.gravity = Gravity.CENTER_VERTICAL;
        dotParam.rightMargin = Helper.convertDipToPx(getContext(), 10.0f);

        view.setLayoutParams(dotParam);
        view.setBackgroundResource(R.drawable.banner_dot_focus);
    }

    /** 开始Play **/
    public void startAutoPlay() {
        // The guard keeps repeated init calls from queuing a second parallel message loop.
        if (!isAutoRunning) {
            isAutoRunning = true;
            handler.sendEmptyMessageDelayed(AUTO_RUN, DELAYED_TIME);
        }
    }

    /** 停止Play **/
    private void stopAutoPlay() {
        isAutoRunning = false;
    }

    @Override
    protected void onDetachedFromWindow() {
        // Remembers whether auto-play was on, so reattaching restores the previous state and does
        // not force it on.
        resumeAutoPlay = isAutoRunning;
        stopAutoPlay();
        // Drops the pending message so the handler does not keep changing pages while the view is
        // off-window.
        handler.removeMessages(AUTO_RUN);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Resumes only if playback was running at detach time; the flag is cleared so a later
        // attach does not restart it again.
        if (resumeAutoPlay) {
            resumeAutoPlay = false;
            startAutoPlay();
        }
    }

    /**
     * Serves pre-built ImageViews from viewList rather than inflating pages; the object returned
     * for a page is the view itself.
     */
    private class MyPagerAdapter extends PagerAdapter {

        @Override
        public void destroyItem(View container, int position, Object view) {
            ((ViewPager) container).removeView(viewList.get(position));
        }

        // 每次滑动的时候生成的组件
        @Override
        public Object instantiateItem(View container, final int position) {
            // The image is requested again each time the pager instantiates this page; an empty or
            // missing tag keeps the default drawable.
            ImageView view = viewList.get(position);
            String url = (String)view.getTag();
            if (TextUtils.isEmpty(url)) {
                view.setImageResource(R.drawable.default_image);
            } else {
                Picasso.with(getContext()).load(Uri.parse(url)).into(view);
            }
            // A view can have only one parent, so a reused view still attached elsewhere is
            // detached before being added.
            ViewPager parent = (ViewPager) view.getParent();
            if (parent != null) {
                parent.removeView(view);
            }

            ((ViewPager) container).addView(view);

            return viewList.get(position);
        }

        // 获得size
        @Override
        public int getCount() {
            // Reports 1 for empty data so the single default page in viewList is shown; otherwise
            // it equals viewList.size().
            return dataList.size() == 0 ? 1 : dataList.size();
        }

        @Override
        public void finishUpdate(View container) {
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Identity check works because instantiateItem returns the page view itself.
            return view == object;
        }

        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {
        }

        @Override
        public Parcelable saveState() {
            // Returns no state, so the pager keeps nothing across instance-state save and restore.
            return null;
        }

        @Override
        public void startUpdate(View container) {
        }

    }

    /**
     * 自定义监听器
     */
    private class MyPagerListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int selected) {
            // Keeps position in sync with manual swipes, so auto-play continues from the page the
            // user chose.
            position = selected;
            // 是否更改dotView
            if (isShowDotLayout) {
                changeDotView(selected);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }

    }

}
