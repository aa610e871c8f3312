/*
 * Shows a news screen with a banner carousel above four tabbed pages of
 * VipInformationCommonFragment, built with the values 1 to 4 and titled 要闻, 视频, 推荐, 展会. initView
 * binds the views and wires five bottom buttons. Each posts a TabSelectEven with an index from 0
 * to 4 on the default EventBus and finishes this activity. initData builds the pager, selects the
 * tab from the "index" extra and asks for banners for position 9 in the current city, which
 * processSuccess loads into the carousel. A back press goes first to the video player.
 */
package com.calnenix.android.storesecretary.home;

import android.net.Uri;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import cn.jzvd.Jzvd;

import com.calnenix.android.storesecretary.BannerImageHolder;
import com.calnenix.android.storesecretary.ConfigData;
import com.calnenix.android.storesecretary.R;
import com.calnenix.android.storesecretary.base.BaseActivity;
import com.calnenix.android.storesecretary.gongqiu.request.CommonBannerRequest;
import com.calnenix.android.storesecretary.gongqiu.request.GongqiuNewRequest;
import com.calnenix.android.storesecretary.home.fragment.VipInformationCommonFragment;
import com.calnenix.android.storesecretary.home.model.BannerData;
import com.calnenix.android.storesecretary.home.model.BannerResponse;
import com.calnenix.android.storesecretary.home.model.TabSelectEven;
import com.calnenix.android.storesecretary.qiye.adapter.MyPagerAdapter;
import com.calnenix.android.storesecretary.util.Helper;
import com.calnenix.android.storesecretary.widget.banner.ConvenientBanner;
import com.calnenix.android.storesecretary.widget.banner.holder.ViewHolderCreator;
import com.quavivex.android.lereader.library.processor.IProcessCallback;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 资讯
 */
public class VIPInformationActivity extends BaseActivity implements IProcessCallback {

    private TabLayout tab;
    private ViewPager view_pager;
    /**
     * The carousel is given this same list object; it is refilled on each successful banner
     * response that has items.
     */
    private List<BannerData> bannerList = new ArrayList<>();
    private ConvenientBanner convenientBanner;

    @Override
    public void initView() {
        initTitle("资讯");
        convenientBanner = (ConvenientBanner) findViewById(R.id.convenientBanner);
        tab = (TabLayout) findViewById(R.id.tab);
        view_pager = (ViewPager) findViewById(R.id.view_pager);
        findViewById(R.id.title_line).setVisibility(View.GONE);

        findViewById(R.id.tab_home).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The indices follow the bottom button ids: home 0, pinzhong 1, supply 2, qiye 3,
                // me 4.
                EventBus.getDefault().post(new TabSelectEven(0));
                finish();
            }
        });
        findViewById(R.id.tab_pinzhong).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new TabSelectEven(1));
                finish();
            }
        });
        findViewById(R.id.tab_supply).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new TabSelectEven(2));
                finish();
            }
        });
        findViewById(R.id.tab_qiye).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new TabSelectEven(3));
                finish();
            }
        });
        findViewById(R.id.tab_me).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new TabSelectEven(4));
                finish();
            }
        });

    }

    @Override
    public void initData() {

        ArrayList<Fragment> list = new ArrayList<>();
        list.add(VipInformationCommonFragment.newInstance(1));
        list.add(VipInformationCommonFragment.newInstance(2));
        list.add(VipInformationCommonFragment.newInstance(3));
        list.add(VipInformationCommonFragment.newInstance(4));
        List<String> titles = new ArrayList<>();
        titles.add("要闻");
        titles.add("视频");
        titles.add("推荐");
        titles.add("展会");
        MyPagerAdapter adapter = new MyPagerAdapter(getSupportFragmentManager(), this, list, titles);
        view_pager.setAdapter(adapter);
        // With four pages, a limit of 3 keeps every created page alive while swiping between them.
        view_pager.setOffscreenPageLimit(3);
        tab.setupWithViewPager(view_pager);
        // The "index" extra picks the starting tab, 0 by default; ViewPager clamps a value past
        // the last page to the last page.
        int index = getIntent().getIntExtra("index", 0);
        view_pager.setCurrentItem(index);

        requestBanner();
    }

    private void requestBanner() {
        // Position "9" and the city id from ConfigData.mAddressBean select the banners, so that
        // bean must already be set when this screen loads its data.
        sendRequest(this, CommonBannerRequest.class, new String[]{"position", "city_id"},
                new String[]{"9", ConfigData.mAddressBean.getCid()}, false);
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_vip_tequan;
    }

    @Override
    public void processSuccess(Uri uri, Object response) {
        dissDialog();

        if (isMatch(uri, CommonBannerRequest.class)) {
            CommonBannerRequest request = (CommonBannerRequest) response;
            if (200 == request.getStatus()) {
                BannerResponse res = request.getData();
                // A missing or empty list returns early and keeps any banners already shown.
                if (res.getList() == null || res.getList().size() <= 0) {
                    return;
                }
                // Clearing and refilling in place keeps the list object the carousel already
                // holds.
                if (!bannerList.isEmpty()) {
                    bannerList.clear();
                }
                bannerList.addAll(res.getList());
                convenientBanner.setPages(new ViewHolderCreator<BannerImageHolder>() {
                    @Override
                    public BannerImageHolder createHolder() {
                        return new BannerImageHolder();
                    }
                }, bannerList);
                convenientBanner.setPageIndicator(new int[]{R.drawable.banner_dot_normal,
                        R.drawable.banner_dot_focus});
                // Turning every 3000 ms is started only if the carousel is not turning already, so
                // repeated banner responses do not restart it.
                if (!convenientBanner.isTurning()) {
                    convenientBanner.startTurning(3000);
                }
            } else {
                Helper.showToast(request.getMessage());
            }

        }

    }

    @Override
    public void processFail(Uri uri, Exception e) {
        dissDialog();

        if (isMatch(uri, CommonBannerRequest.class) && isMatch(uri, GongqiuNewRequest.class)) {
            Helper.showToast("网络不给力，请检查网络");
        }
    }

    @Override
    public void onBackPressed() {
        // Jzvd.backPress() returns true when a video player used the press, for example to leave
        // full screen; only otherwise does the activity handle back.
        if (Jzvd.backPress()) {
            return;
        }
        super.onBackPressed();
    }
}
