/*
 * Shows a news screen with a rotating banner above four tabbed pages, built from
 * VipInformationCommonFragment with categories 1 to 4. initView binds the views and keeps the
 * title in step with the selected tab. initData needs those views, so it must run after initView.
 * It builds the pager, selects the tab passed through newInstance, shows the loading dialog and
 * requests the banners. The result comes back through the IProcessCallback methods, which always
 * close the dialog first. On status 200 with a non-empty list, they replace bannerList and start
 * the banner turning.
 */
package com.calnenix.android.storesecretary.ui.fragment;

import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.calnenix.android.storesecretary.BannerImageHolder;
import com.calnenix.android.storesecretary.ConfigData;
import com.calnenix.android.storesecretary.R;
import com.calnenix.android.storesecretary.base.BaseFragment;
import com.calnenix.android.storesecretary.gongqiu.request.CommonBannerRequest;
import com.calnenix.android.storesecretary.gongqiu.request.GongqiuNewRequest;
import com.calnenix.android.storesecretary.home.fragment.VipInformationCommonFragment;
import com.calnenix.android.storesecretary.home.model.BannerData;
import com.calnenix.android.storesecretary.home.model.BannerResponse;
import com.calnenix.android.storesecretary.qiye.adapter.MyPagerAdapter;
import com.calnenix.android.storesecretary.util.Helper;
import com.calnenix.android.storesecretary.widget.LoadingUpDialog;
import com.calnenix.android.storesecretary.widget.banner.ConvenientBanner;
import com.calnenix.android.storesecretary.widget.banner.holder.ViewHolderCreator;
import com.quavivex.android.lereader.library.processor.IProcessCallback;

import java.util.ArrayList;
import java.util.List;

public class NewsInfoFragment extends BaseFragment implements IProcessCallback {
    private ViewPager view_pager;
    private TabLayout tab;
    private ConvenientBanner convenientBanner;
    private List<BannerData> bannerList = new ArrayList<>();
    private LoadingUpDialog mLoadingDialog;

    /**
     * The index later goes to setCurrentItem, so 0 opens the first page (要闻) and 3 the last (展会).
     */
    public static NewsInfoFragment newInstance(Integer index) {
        NewsInfoFragment fragment = new NewsInfoFragment();
        Bundle args = new Bundle();
        args.putInt("index", index);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void initView() {
        mLoadingDialog = new LoadingUpDialog(getActivity());
        rootView.findViewById(R.id.title_back).setVisibility(View.GONE);
        ((TextView) rootView.findViewById(R.id.title_name)).setText("资讯");
        convenientBanner = (ConvenientBanner) rootView.findViewById(R.id.convenientBanner);
        tab = (TabLayout) rootView.findViewById(R.id.tab);
        view_pager = (ViewPager) rootView.findViewById(R.id.view_pager);

        // Selecting a tab replaces the title with that tab's text, so the fixed title set above
        // only lasts until a tab is selected.
        tab.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener(){

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                ((TextView) rootView.findViewById(R.id.title_name)).setText(tab.getText());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        rootView.findViewById(R.id.title_line).setVisibility(View.GONE);
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.activity_vip_tequan;
    }

    @Override
    public void initData() {
        // The arguments are set by newInstance; a fragment created any other way has null
        // arguments, and this line throws.
        int index = getArguments().getInt("index");
        ArrayList<Fragment> fragments = new ArrayList<>();
        fragments.add(VipInformationCommonFragment.newInstance(1));
        fragments.add(VipInformationCommonFragment.newInstance(2));
        fragments.add(VipInformationCommonFragment.newInstance(3));
        fragments.add(VipInformationCommonFragment.newInstance(4));
        // Titles pair with the fragments by position, so both lists must stay the same length and
        // order.
        List<String> titles = new ArrayList<>();
        titles.add("要闻");
        titles.add("视频");
        titles.add("推荐");
        titles.add("展会");
        MyPagerAdapter adapter = new MyPagerAdapter(getChildFragmentManager(), getContext(), fragments, titles);
        view_pager.setAdapter(adapter);
        // With four pages, a limit of 3 keeps every page alive while any one is shown, so
        // switching tabs does not rebuild the others.
        view_pager.setOffscreenPageLimit(3);
        // 将TabLayout和ViewPager关联起来。
        tab.setupWithViewPager(view_pager);
        // This is called after setupWithViewPager so the tab strip follows the starting page.
        view_pager.setCurrentItem(index);

        mLoadingDialog.show();
        requestBanner();
    }

    private void requestBanner() {
        // Sends position 9 and the current city id; ConfigData.mAddressBean must already be set,
        // or getCid throws.
        sendRequest(this, CommonBannerRequest.class, new String[]{"position", "city_id"},
                new String[]{"9", ConfigData.mAddressBean.getCid()}, false);
    }

    @Override
    public void processSuccess(Uri uri, Object data) {
        // The dialog is dismissed before the request is identified, so it closes on any successful
        // callback.
        mLoadingDialog.dismiss();
        if (isMatch(uri, CommonBannerRequest.class)) {
            CommonBannerRequest mPostionsRequest = (CommonBannerRequest) data;
            if (200 == (mPostionsRequest.getStatus())) {
                BannerResponse lists = mPostionsRequest.getData();
                // A null or empty list keeps whatever banners are already showing.
                if (lists.getList() != null && lists.getList().size() > 0) {
                    // Clearing before addAll replaces the banners, so a repeated response does not
                    // duplicate pages.
                    if (!bannerList.isEmpty()) {
                        bannerList.clear();
                    }
                    bannerList.addAll(lists.getList());
                    //自定义你的Holder，实现更多复杂的界面，不一定是图片翻页，其他任何控件翻页亦可。
                    convenientBanner.setPages(
                            new ViewHolderCreator<BannerImageHolder>() {
                                @Override
                                public BannerImageHolder createHolder() {
                                    return new BannerImageHolder();
                                }
                            }, bannerList);
                    //设置指示器图标
                    convenientBanner.setPageIndicator(new int[]{R.drawable.banner_dot_normal, R.drawable.banner_dot_focus});

                    // The check keeps a second successful response from calling startTurning again
                    // while the banner already turns.
                    if (!convenientBanner.isTurning()) {
                        convenientBanner.startTurning(3000);
                    }
                }
            } else {
                // For any status other than 200, the server's message is shown to the user.
                Helper.showToast(mPostionsRequest.getMessage());
            }
        }

    }

    @Override
    public void processFail(Uri uri, Exception exception) {
        // The dialog closes on every failure, whichever request failed.
        mLoadingDialog.dismiss();
        if (isMatch(uri, CommonBannerRequest.class) && isMatch(uri, GongqiuNewRequest.class)) {
            Helper.showToast("网络不给力，请检查网络");
        }
    }
}
