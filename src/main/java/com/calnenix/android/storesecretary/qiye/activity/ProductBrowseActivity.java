/*
 * Shows one product's pictures in a swipeable pager with a dot indicator, along with its
 * description and a grid of recommended products. initData reads the starting product id from the
 * launching intent and sends a ProductDetailRequest. processSuccess stores the returned detail,
 * and fillData rebuilds the pager, dots, grid and text from it. Tapping a grid item swaps
 * productId and repeats the same request, so the screen reloads in place. dataList must be
 * refilled before each new pager adapter is built, because the adapter sizes the shared
 * itemFragment array from it.
 */
package com.calnenix.android.storesecretary.qiye.activity;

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
import com.calnenix.android.storesecretary.qiye.request.ProductData;
import com.calnenix.android.storesecretary.qiye.request.ProductDetailData;
import com.calnenix.android.storesecretary.qiye.request.ProductDetailRequest;
import com.calnenix.android.storesecretary.qiye.request.RecommentProductData;
import com.calnenix.android.storesecretary.util.Helper;
import com.calnenix.android.storesecretary.widget.HackyViewPager;
import com.quavivex.android.lereader.library.processor.IProcessCallback;

import java.util.ArrayList;
import java.util.List;

/*************************************
 * 商品浏览
 *************************************/
public class ProductBrowseActivity extends BaseActivity implements IProcessCallback {

    private HackyViewPager view_pager;
    // data
    private MyPagerAdapter adapterPager = null;
    /**
     * Pager pages, one per picture URL of the current product; fillData refills it before each new
     * adapter is made.
     */
    private List<BrowseBean> dataList;
    /**
     * Last position passed to MyPagerAdapter.getItem; the pager may also build neighbouring pages,
     * so this need not be the visible page.
     */
    private int currentPosition = 0;
    // dot
    private LinearLayout layout_dots;
    /**
     * Dot views in page order: index i is the indicator for page i, and changeDotView looks dots
     * up by page position.
     */
    private List<View> dotList;

    // bottom
    private TextView bottom_tag;
    private GridView bottom_show;
    private List<RecommentProductData> listBottom;
    private ProductBrowseGridAdapter adapterGrid;

    private ProductData productData = null;
    private ProductDetailData detailData = null;
    private int qiye_id = -1;
    /**
     * Product whose detail is shown; it is replaced when a recommended item is tapped and is sent
     * as product_id by requestProductDetail.
     */
    private String productId = "";

    private TextView txv_desc;
    private LinearLayout layout_desc;

    /**
     * Cache of page fragments, reallocated by every MyPagerAdapter constructor at dataList's size;
     * getCount returns its length.
     */
    private BrowseItemPagerFragment[] itemFragment = null;

    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_product_browse;
    }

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
        // productData is optional and only supplies an early title, which fillData later
        // overwrites with the detail's name.
        productData = (ProductData) getIntent().getSerializableExtra("product_data");
        qiye_id = getIntent().getIntExtra("qiye_id", -1);
        productId = getIntent().getStringExtra("product_id");
        if (productData != null) {
            title.setText(productData.getName());
        }
        dataList = new ArrayList<>();
        dotList = new ArrayList<>();

        // grid
        listBottom = new ArrayList<>();
        adapterGrid = new ProductBrowseGridAdapter(this_, listBottom);
        bottom_show.setAdapter(adapterGrid);

        bottom_show.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The grid position indexes straight into listBottom, which backs adapterGrid, and
                // the title changes before the new reply arrives.
                RecommentProductData data = listBottom.get(position);
                productId = data.getId();
                title.setText(data.getName());
                requestProductDetail();
            }
        });
        // Initial load for the id taken from the intent; the result arrives in processSuccess or
        // processFail.
        requestProductDetail();
    }

    private void fillData() {
        if (null != detailData) {
            // Cleared first so the adapter built below never holds pages of the previous product,
            // even when the new product has no pictures.
            dataList.clear();
            List<String> listPic = detailData.getPictures();
            if (null != listPic && listPic.size() > 0) {
                for (int i = 0; i < listPic.size(); i++) {
                    BrowseBean bean = new BrowseBean();
                    bean.url = listPic.get(i);
                    dataList.add(bean);
                }
                // One dot per picture: for example, 3 pictures give one focused dot and two normal
                // ones.
                createDotView(listPic.size());
                // A fresh adapter is needed because its constructor fixes the page count from
                // dataList, which was just refilled.
                adapterPager = new MyPagerAdapter(getSupportFragmentManager());
                view_pager.setAdapter(adapterPager);
                view_pager.setCurrentItem(0);
                view_pager.setOnPageChangeListener(pagerListener);
            } else {
                // No pictures: old dots are removed and the new adapter gets a count of zero,
                // because dataList is empty here.
                dotList.clear();
                layout_dots.removeAllViews();
                adapterPager = new MyPagerAdapter(getSupportFragmentManager());
                view_pager.setAdapter(adapterPager);
            }
            // Highlights the first dot to match page 0; when there are no dots, nothing is
            // highlighted.
            changeDotView(0);

            List<RecommentProductData> listRecommend = detailData.getRecommend_products();
            // A missing or empty recommendation list leaves the previous grid contents in place.
            if (null != listRecommend && listRecommend.size() > 0) {
                listBottom.clear();
                listBottom.addAll(listRecommend);
                adapterGrid.notifyDataSetChanged();
            }

            title.setText(detailData.getName());
            txv_desc.setText(detailData.getDescribe());
        }
    }

    @Override
    public void processFail(Uri uri, Exception error) {
        mLoadingDialog.dismiss();
        if (isMatch(uri, ProductDetailRequest.class)) {
            Helper.showToast("请求失败，请检查网络");
        }
    }

    @Override
    public void processSuccess(Uri uri, Object data) {
        mLoadingDialog.dismiss();
        if (isMatch(uri, ProductDetailRequest.class)) {
            ProductDetailRequest res = (ProductDetailRequest) data;
            // Status 200 marks success; any other status shows the server's message and leaves the
            // current screen unchanged.
            if (200 == res.getStatus()) {
                detailData = res.getData();
                fillData();
            } else {
                Helper.showToast(res.getMessage());
            }
        }
    }

    /**
     * Sends productId as the product_id parameter, with this activity receiving the callbacks as
     * IProcessCallback.
     */
    private void requestProductDetail() {
        sendRequest(this, ProductDetailRequest.class,
                new String[]{"product_id"},
                new String[]{productId});
    }

    //viewpager Set
    class MyPagerAdapter extends FragmentStatePagerAdapter {
        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
            // Resets the shared array to one empty slot per current dataList entry, so dataList
            // must already be filled when this runs.
            itemFragment = new BrowseItemPagerFragment[dataList.size()];
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);
        }

        @Override
        public Fragment getItem(int position) {
            currentPosition = position;
            // Fragments are created lazily and kept in the array, so a page that is already built
            // is returned again rather than recreated.
            if(itemFragment[position] == null) {
                itemFragment[position] = new BrowseItemPagerFragment(dataList.get(position));
            }
            return itemFragment[position];
        }

        @Override
        public int getCount() {
            // Equals dataList.size() at the moment this adapter was constructed.
            return itemFragment.length;
        }
    }

    private ViewPager.OnPageChangeListener pagerListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // Keeps the dot indicator in step with the page the user swiped to.
            changeDotView(position);
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }

    //***************************************** Dot View ***********************************************/

    //顶部圆点
    private void createDotView(int num) {
        // Old dots are cleared first so that repeated loads do not append to the previous
        // product's indicator.
        dotList.clear();
        layout_dots.removeAllViews();
        //添加一个焦点View
        View viewDotFocus = new View(this_);
        // The dot is 20 by 20 raw pixels while the right margin is converted from 10 dp, so the
        // gap scales with screen density but the dot does not.
        LinearLayout.LayoutParams paramsFocus = new LinearLayout.LayoutParams(20, 20);
        paramsFocus.gravity = Gravity.CENTER_VERTICAL;
        paramsFocus.rightMargin = Helper.convertDipToPx(this_, 10f);
        viewDotFocus.setLayoutParams(paramsFocus);
        viewDotFocus.setBackgroundResource(R.drawable.banner_dot_focus);
        dotList.add(viewDotFocus);
        layout_dots.addView(viewDotFocus);

        //添加非焦点View
        for (int i = 1; i < num; i++) {
            // The remaining num - 1 dots start unfocused, so dotList ends with exactly num views.
            View viewDotNormal = new View(this_);
            LinearLayout.LayoutParams paramsNormal = new LinearLayout.LayoutParams(20, 20);
            paramsNormal.gravity = Gravity.CENTER_VERTICAL;
            paramsNormal.rightMargin = Helper.convertDipToPx(this_, 10f);
            viewDotNormal.setLayoutParams(paramsNormal);
            viewDotNormal.setBackgroundResource(R.drawable.banner_dot_normal);
            dotList.add(viewDotNormal);
            layout_dots.addView(viewDotNormal);
        }
    }

    private void changeDotView(int position) {
        // Every dot is reset to normal before one is focused, so at most one dot is focused
        // afterwards.
        for (int i = dotList.size() - 1; i >= 0; i--) {
            dotList.get(i).setBackgroundResource(R.drawable.banner_dot_normal);
        }
        // no dots exist when the product has no pictures
        if (position >= 0 && position < dotList.size()) {
            dotList.get(position).setBackgroundResource(R.drawable.banner_dot_focus);
        }
    }
}
