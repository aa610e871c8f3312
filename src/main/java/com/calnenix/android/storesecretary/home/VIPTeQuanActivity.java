/*
 * Shows a VIP benefits screen with a server-loaded banner on top and three tabbed
 * VipCommonFragment pages (types 1, 2 and 3) below. initData uses the views bound in initView, so
 * it must run after initView. initData builds the pager and adds a page listener that sends
 * logged-out or non-VIP users back to the first page. It also starts the banner request and wires
 * the bottom tab bar. The banner response arrives in processSuccess, which refills bannerList and
 * starts the banner rotating. Each bottom tab button posts a TabSelectEven with its index and
 * closes this screen.
 */
package com.calnenix.android.storesecretary.home;

import android.content.Intent;
import android.net.Uri;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.calnenix.android.storesecretary.BannerImageHolder;
import com.calnenix.android.storesecretary.ConfigData;
import com.calnenix.android.storesecretary.R;
import com.calnenix.android.storesecretary.base.BaseActivity;
import com.calnenix.android.storesecretary.gongqiu.request.CommonBannerRequest;
import com.calnenix.android.storesecretary.gongqiu.request.GongqiuNewRequest;
import com.calnenix.android.storesecretary.home.fragment.VipCommonFragment;
import com.calnenix.android.storesecretary.home.model.BannerData;
import com.calnenix.android.storesecretary.home.model.BannerResponse;
import com.calnenix.android.storesecretary.home.model.TabSelectEven;
import com.calnenix.android.storesecretary.index.LoginActivity;
import com.calnenix.android.storesecretary.qiye.adapter.MyPagerAdapter;
import com.calnenix.android.storesecretary.util.Helper;
import com.calnenix.android.storesecretary.widget.banner.ConvenientBanner;
import com.calnenix.android.storesecretary.widget.banner.holder.ViewHolderCreator;
import com.quavivex.android.lereader.library.processor.IProcessCallback;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class VIPTeQuanActivity extends BaseActivity implements IProcessCallback {

    /**
     * Items shown by convenientBanner. Each non-empty banner response clears and refills this list
     * in place, so the banner keeps the same list instance.
     */
    private List<BannerData> bannerList = new ArrayList<>();
    private ConvenientBanner convenientBanner;
    private TabLayout tab;
    private ViewPager view_pager;

    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_vip_tequan;
    }

    @Override
    public void initView() {
        initTitle("VIP特权");
        convenientBanner = findViewById(R.id.convenientBanner);
        tab = findViewById(R.id.tab);
        view_pager = findViewById(R.id.view_pager);
        findViewById(R.id.title_line).setVisibility(View.GONE);

    }

    @Override
    public void initData() {
        // Fragments and titles are kept in the same order, so the page at each index gets the
        // title at that index: type 1 with the first title, type 2 with the second, type 3 with
        // the third.
        ArrayList<Fragment> fragments = new ArrayList<>();
        fragments.add(VipCommonFragment.newInstance(1));
        fragments.add(VipCommonFragment.newInstance(2));
        fragments.add(VipCommonFragment.newInstance(3));
        List<String> titles = new ArrayList<>();
        titles.add("求购信息");
        titles.add("设计师");
        titles.add("装饰公司");
        //viewpager适配器
        MyPagerAdapter adapter = new MyPagerAdapter(getSupportFragmentManager(), this, fragments, titles);
        //给ViewPager设置适配器
        view_pager.setAdapter(adapter);
        // With three pages, a limit of 3 keeps every page alive, so switching tabs does not
        // recreate the fragments.
        view_pager.setOffscreenPageLimit(3);
        //将TabLayout和ViewPager关联起来。
        tab.setupWithViewPager(view_pager);
        view_pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Runs for every selected page, page 0 included. Only a logged-in user with a
                // non-zero stored tag may stay. A tag of 0, which is also the default when none is
                // stored, shows the not-VIP toast and jumps back to page 0. A logged-out user is
                // sent back to page 0 and to LoginActivity with from=main.
                boolean loginStatus = spf.getBoolean("loginStatus", false);
                if (loginStatus) {
                    int tag = spf.getInt("tag", 0);
                    if (tag == 0) {
                        Helper.showToast("您还不是VIP用户,请联系客服");
                        view_pager.setCurrentItem(0);
                    }
                } else {
                    Helper.showToast("请登录");
                    view_pager.setCurrentItem(0);
                    Intent intent = new Intent(VIPTeQuanActivity.this, LoginActivity.class);
                    intent.putExtra("from", "main");
                    startActivity(intent);
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // 请求抬头
        requestBanner();

        // tab跳转
        findViewById(R.id.tab_home).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tab indices run from 0 for tab_home up to 4 for tab_me. The event is posted
                // before finish(), so whatever screen receives TabSelectEven can switch to that
                // tab once this one closes.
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

    /**
     * Asks for banner position 10 in the current city. Keys and values are paired by index, so
     * both arrays must keep the same length and order. ConfigData.mAddressBean must already be set
     * when this runs.
     */
    private void requestBanner() {
        String[] keys = new String[]{"position", "city_id"};
        String[] value = new String[]{"10", ConfigData.mAddressBean.getCid()};
        sendRequest(this, CommonBannerRequest.class, keys, value, false);
    }


    @Override
    public void processSuccess(Uri uri, Object response) {
        dissDialog();
        if (isMatch(uri, CommonBannerRequest.class)) {
            CommonBannerRequest commonBannerRequest = (CommonBannerRequest) response;
            if (200 == commonBannerRequest.getStatus()) {
                BannerResponse data = commonBannerRequest.getData();
                if (data.getList() != null && data.getList().size() > 0) {
                    if (!bannerList.isEmpty()) {
                        bannerList.clear();
                    }
                    bannerList.addAll(data.getList());
                    convenientBanner.setPages(new ViewHolderCreator<BannerImageHolder>() {
                        @Override
                        public BannerImageHolder createHolder() {
                            return new BannerImageHolder();
                        }
                    }, bannerList);
                    convenientBanner.setPageIndicator(new int[]{R.drawable.banner_dot_normal, R.drawable.banner_dot_focus});
                    // The check keeps a later response from restarting a banner that is already
                    // rotating.
                    if (!convenientBanner.isTurning()) {
                        convenientBanner.startTurning(3000);
                    }
                }
            } else {
                Helper.showToast(commonBannerRequest.getMessage());
            }
        }
    }

    @Override
    public void processFail(Uri uri, Exception error) {
        // The loading dialog is closed whichever request failed.
        dissDialog();
        if (isMatch(uri, CommonBannerRequest.class) && isMatch(uri, GongqiuNewRequest.class)) {
            Helper.showToast("网络不给力，请检查网络");
        }
    }

}
