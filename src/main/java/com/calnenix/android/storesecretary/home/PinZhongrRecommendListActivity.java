/*
 * Loads the variety menu once and turns it into tabs over a ViewPager, with one
 * RecommendPinZhongFragment per page. Once the menu has entries, the first page is an "全部" tab
 * built with id 0. It is followed by one tab per menu entry, using that entry's id and name, in
 * the order the server returns them.
 */
package com.calnenix.android.storesecretary.home;

import android.net.Uri;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.Toast;

import com.calnenix.android.storesecretary.R;
import com.calnenix.android.storesecretary.base.BaseActivity;
import com.calnenix.android.storesecretary.pinzhong.bean.MenuPingData;
import com.calnenix.android.storesecretary.pinzhong.bean.MenuPingResponse;
import com.calnenix.android.storesecretary.pinzhong.request.MenuPingRequest;
import com.calnenix.android.storesecretary.qiye.adapter.MyPagerAdapter;
import com.quavivex.android.lereader.library.processor.IProcessCallback;

import java.util.ArrayList;
import java.util.List;

public class PinZhongrRecommendListActivity extends BaseActivity implements IProcessCallback {
    private TabLayout tab;
    private ViewPager view_pager;

    @Override
    public void initView() {
        initTitle("推荐品种");
        tab = (TabLayout) findViewById(R.id.tab);
        view_pager = (ViewPager) findViewById(R.id.view_pager);
    }

    @Override
    public void initData() {
        getMenuAction();
    }

    private void getMenuAction() {
        // The menu request takes no parameters, so empty key and value arrays are passed.
        sendRequest(this, MenuPingRequest.class, new String[0], new String[0], true);
    }

    @Override
    public void processFail(Uri uri, Exception e) {
        // A failure only shows a toast; the tabs and pager stay empty and the request is not sent
        // again.
        mLoadingDialog.dismiss();
        Toast.makeText(this, "加载失败", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void processSuccess(Uri uri, Object responseObj) {
        mLoadingDialog.dismiss();
        if (isMatch(uri, MenuPingRequest.class)) {
            MenuPingRequest response = (MenuPingRequest) responseObj;
            if (200 == response.getStatus()) {
                MenuPingResponse resdata = response.getData();
                // When the list is null or empty, or the status is not 200, no adapter is set and
                // no message is shown.
                if (resdata.getList() != null && resdata.getList().size() > 0) {
                    List<String> viewpagerTitle = new ArrayList<>();
                    ArrayList<Fragment> viewpagerItem = new ArrayList<>();
                    //全部品种
                    RecommendPinZhongFragment firstFragment = RecommendPinZhongFragment.newInstance(0);
                    viewpagerItem.add(firstFragment);
                    viewpagerTitle.add("全部");
                    // Fragment i+1 and title i+1 come from menu entry i, which keeps the two lists
                    // aligned for MyPagerAdapter; for example, three entries give four tabs.
                    for (int i = 0; i < resdata.getList().size(); i++) {
                        MenuPingData menuPingdata = resdata.getList().get(i);
                        RecommendPinZhongFragment pinzhongfragment = RecommendPinZhongFragment.newInstance(menuPingdata.getId());
                        viewpagerItem.add(pinzhongfragment);
                        viewpagerTitle.add(menuPingdata.getName());
                    }
                    MyPagerAdapter myPagerAdapter = new MyPagerAdapter(getSupportFragmentManager(), this, viewpagerItem, viewpagerTitle);
                    view_pager.setAdapter(myPagerAdapter);
                    // Called after the adapter is set, so the tabs are created from the adapter's
                    // page titles.
                    tab.setupWithViewPager(view_pager);
                }
            }
        }
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_pin_zhong_recommend_list;
    }
}
