/*
 * Shows one product's detail screen: a swipeable pager of its pictures with a row of indicator
 * dots, a description, and a grid of recommended products. initView binds the widgets, then
 * initData reads the intent extras, wires the grid and sends the detail request. A successful
 * response lands in processSuccess, which stores detailData and calls fillData to rebuild the
 * pager pages, the dots and the grid list. Tapping a grid item swaps productId and requests again,
 * so the same screen reloads with the new product.
 */
package com.calnenix.android.storesecretary.qiye;

import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calnenix.android.storesecretary.R;
import com.calnenix.android.storesecretary.base.BaseActivity;
import com.calnenix.android.storesecretary.qiye.adapter.ProductBrowseGridAdapter;
import com.calnenix.android.storesecretary.qiye.fragment.BrowseBean;
import com.calnenix.android.storesecretary.qiye.fragment.BrowseItemPagerFragment;
import com.calnenix.android.storesecretary.qiye.model.ProductData;
import com.calnenix.android.storesecretary.qiye.model.ProductDetailData;
import com.calnenix.android.storesecretary.qiye.model.RecommentProductData;
import com.calnenix.android.storesecretary.qiye.request.ProductDetailRequest;
import com.calnenix.android.storesecretary.util.Helper;
import com.calnenix.android.storesecretary.widget.HackyViewPager;
import com.quavivex.android.lereader.library.processor.IProcessCallback;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ProductBrowseActivity extends BaseActivity implements IProcessCallback {

    private ProductBrowseGridAdapter adapterGrid;

    private MyPagerAdapter adapterPager = null;

    private HackyViewPager view_pager;

    private LinearLayout layout_dots;

    private TextView txv_desc;

    private LinearLayout layout_desc;

    private TextView bottom_tag;

    private GridView bottom_show;

    /**
     * Set by getItem to whatever position the pager last asked for, which can be a neighbouring
     * page that is prefetched rather than the one on screen.
     */
    private int currentPosition = 0;

    /**
     * One BrowseBean per picture URL. MyPagerAdapter sizes its fragment array from this list when
     * it is constructed, so the list must be refilled before a new adapter is made.
     */
    private List<BrowseBean> dataList;

    /**
     * Runs parallel to the children of layout_dots: entry i is the dot for pager page i.
     */
    private List<View> dotList;

    /**
     * Refilled in place rather than replaced, so the grid adapter keeps seeing the current
     * contents.
     */
    private List<RecommentProductData> listBottom;

    private ProductData productData = null;

    private ProductDetailData detailData = null;

    private int qiye_id = -1;    //企业ID

    /**
     * Starts as the intent extra and is overwritten by grid taps; it is sent as the product_id
     * request parameter.
     */
    private String productId = "";  //产品ID

    /**
     * Fragment cache indexed by page position, reallocated by each new MyPagerAdapter.
     */
    private BrowseItemPagerFragment[] itemFragment = null;

    @Override
    public void initView() {
        initTitle("");
        view_pager = (HackyViewPager) findViewById(R.id.view_pager);
        layout_dots = (LinearLayout) findViewById(R.id.layout_dots);
        layout_desc = (LinearLayout) findViewById(R.id.layout_desc);
        txv_desc = (TextView) findViewById(R.id.txv_desc);

        bottom_tag = (TextView) findViewById(R.id.bottom_tag);
        bottom_show = (GridView) findViewById(R.id.bottom_show);

    }

    @Override
    public void initData() {
        productData = (ProductData) getIntent().getSerializableExtra("product_data");
        qiye_id = getIntent().getIntExtra("qiye_id", -1);
        productId = getIntent().getStringExtra("product_id");

        // Gives an early title while the request runs; fillData later overwrites it with the name
        // from the detail response.
        if (productData != null) {
            title.setText(productData.getName());
        }

        dataList = new ArrayList<BrowseBean>();
        dotList = new ArrayList<View>();
        listBottom = new ArrayList<RecommentProductData>();

        // The grid reads listBottom through a read-only view, so fillData's refills show in it.
        adapterGrid = new ProductBrowseGridAdapter(this_, Collections.unmodifiableList(listBottom));
        bottom_show.setAdapter(adapterGrid);
        bottom_show.setOnItemClickListener(new AdapterView.OnItemClickListener() { // 底部商品点击事件
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The grid shows listBottom in order, so the clicked position indexes it directly.
                RecommentProductData bottomData = listBottom.get(i);
                productId = bottomData.getId();
                title.setText(bottomData.getName());
                requestProductDetail();//请求产品显示详情

            }
        });

        requestProductDetail();//请求产品显示详情
    }

    /**
     * 创建显示内容
     */
    private void fillData() {
        // Still null if no successful response has arrived; the screen then keeps whatever it
        // showed before.
        if (detailData == null) {
            return;
        }

        // Cleared first so pictures from a previously shown product do not stay in the page list.
        dataList.clear();

        List<String> desc = detailData.getPictures();
        if (desc != null && desc.size() > 0) {
            // For example, 3 picture URLs give 3 beans, then 3 dots and a pager of 3 pages.
            for (int index = 0; index < desc.size(); ) {
                BrowseBean bean = new BrowseBean();
                bean.url = desc.get(index);
                dataList.add(bean);

                index++;
            }


            createDotView(desc.size());

            // A new adapter is built for every load so that its fragment array matches the new
            // picture count.
            adapterPager = new MyPagerAdapter(getSupportFragmentManager());

            view_pager.setAdapter(adapterPager);
            view_pager.setCurrentItem(0);
            view_pager.setOnPageChangeListener(pagerListener);
        } else {
            // With no pictures the dots are removed and an adapter with zero pages replaces the
            // old one.
            dotList.clear();
            layout_dots.removeAllViews();
            adapterPager = new MyPagerAdapter(getSupportFragmentManager());
            view_pager.setAdapter(adapterPager);
        }

        // This runs even when there are no pictures; changeDotView then finds no dots, because its
        // index check skips an empty list.
        changeDotView(0);

        // 推荐商品填充
        List<RecommentProductData> reco = detailData.getRecommend_products();
        // The grid is only replaced when the new product has recommendations; otherwise the
        // previous product's recommendations stay visible.
        if (reco != null && reco.size() > 0) {
            listBottom.clear();
            listBottom.addAll(reco);
            adapterGrid.notifyDataSetChanged();
        }

        title.setText(detailData.getName());
        txv_desc.setText(detailData.getDescribe());

    }
    @Override
    public void processFail(Uri uri, Exception error) {
        // Dismissed for every failed request, before checking which request type failed.
        mLoadingDialog.dismiss();
        // isMatch keeps callbacks from other request types from showing this message.
        if (isMatch(uri, ProductDetailRequest.class)) {
            Helper.showToast("请求失败，请检查网络");
        }

    }

    @Override
    public void processSuccess(Uri uri, Object data) {
        mLoadingDialog.dismiss();
        if (isMatch(uri, ProductDetailRequest.class)) {
            ProductDetailRequest mRequest = (ProductDetailRequest) data;
            // Only status 200 updates the screen; any other status shows the server's message and
            // leaves the current content in place.
            if (200 == mRequest.getStatus()) {
                detailData = mRequest.getData();

                fillData();  //创建显示内容
            } else {
                Helper.showToast(mRequest.getMessage());
            }
        }
    }

    private void requestProductDetail() {
        // Parameter names and values are matched by position in the two arrays.
        sendRequest(this, ProductDetailRequest.class, new String[] { "product_id" },
                new String[] { productId });
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_product_browse;
    }

    class MyPagerAdapter extends FragmentStatePagerAdapter {

        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
            // getCount returns this array's length, so the page count stays fixed for this
            // adapter's lifetime.
            itemFragment = new BrowseItemPagerFragment[dataList.size()];
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);
        }

        @Override
        public Fragment getItem(int position) {
            currentPosition = position;

            // Built lazily and cached, so returning to a page reuses the same fragment instance.
            if (itemFragment[position] == null) {
                itemFragment[position] = BrowseItemPagerFragment.newInstance(dataList.get(position));
            }

            return itemFragment[position];
        }

        @Override
        public int getCount() {
            return itemFragment.length;
        }

    }

    private ViewPager.OnPageChangeListener pagerListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageSelected(int arg0) {
            // Only a page selection moves the focused dot; scroll progress and scroll state are
            // ignored.
            changeDotView(arg0);
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        @Override
        public void onPageScrollStateChanged(int arg0) {

        }
    };

    /**
     * The first dot gets the focus drawable and the rest get the normal one, so a single picture
     * yields one focused dot; fillData only calls this with a size of at least 1.
     */
    private void createDotView(int dotSize) {
        dotList.clear();
        layout_dots.removeAllViews();

        // 创建第一点
        View view = new View(this_);
        // The 20 by 20 size is in raw pixels, while the right margin is converted from 10 dp.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(20, 20);
        params.gravity = Gravity.CENTER_VERTICAL;
        params.rightMargin = Helper.convertDipToPx(this_, 10);
        view.setLayoutParams(params);
        view.setBackgroundResource(R.drawable.banner_dot_focus);
        dotList.add(view);
        layout_dots.addView(view);

        for (int index = 1; index < dotSize; ) {
            view = new View(this_);
            params = new LinearLayout.LayoutParams(20, 20);
            params.gravity = Gravity.CENTER_VERTICAL;
            params.rightMargin = Helper.convertDipToPx(this_, 10);
            view.setLayoutParams(params);
            view.setBackgroundResource(R.drawable.banner_dot_normal);
            dotList.add(view);
            layout_dots.addView(view);

            index++;
        }
    }


    private void changeDotView(int index) {
        // Every dot is reset first, then the selected one is focused. For example, with 3 dots and
        // index 2, dots 0 and 1 become normal and dot 2 becomes focused.
        for (int i = dotList.size() - 1; i >= 0; ) {
            dotList.get(i).setBackgroundResource(R.drawable.banner_dot_normal);

            i--;
        }
        // 无图片时没有圆点
        if (index < dotList.size()) {
            dotList.get(index).setBackgroundResource(R.drawable.banner_dot_focus);
        }
    }

}
