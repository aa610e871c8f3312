/*
 * Shows the user's collections as six tabbed pages, each a CollectQiyeFragment built with a type
 * number from 1 to 6 and paired by index with a tab title. The pager gets its adapter first and
 * the TabLayout is then linked to it, so the tabs are built from the adapter's pages.
 */
package com.calnenix.android.storesecretary.me.activity;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;

import com.calnenix.android.storesecretary.R;
import com.calnenix.android.storesecretary.base.BaseActivity;
import com.calnenix.android.storesecretary.me.fragment.CollectQiyeFragment;
import com.calnenix.android.storesecretary.qiye.adapter.MyPagerAdapter;
import com.calnenix.android.storesecretary.widget.NoScrollViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的收藏
 */
public class StoreNewActivity extends BaseActivity {

    private TabLayout tab;
    private NoScrollViewPager view_pager;
    @Override
    public void initView() {
        spf = getSharedPreferences("userData", MODE_PRIVATE);
        initTitle("我的收藏");
        tab = (TabLayout) findViewById(R.id.tab);
        view_pager = (NoScrollViewPager) findViewById(R.id.view_pager);

        // Fragment order must match the titles list below: the n-th fragment gets type n, so
        // another category needs both a new fragment and a new title at the same index.
        ArrayList<Fragment> fragments = new ArrayList<>();
        fragments.add(CollectQiyeFragment.newInstance(1));
        fragments.add(CollectQiyeFragment.newInstance(2));
        fragments.add(CollectQiyeFragment.newInstance(3));
        fragments.add(CollectQiyeFragment.newInstance(4));
        fragments.add(CollectQiyeFragment.newInstance(5));
        fragments.add(CollectQiyeFragment.newInstance(6));

        List<String> titles = new ArrayList<String>();
        titles.add("品种");
        titles.add("企业");
        titles.add("供求");
        titles.add("资讯");
        titles.add("特价");
        titles.add("优品");

        MyPagerAdapter adapter = new MyPagerAdapter(getSupportFragmentManager(), this, fragments, titles);
        view_pager.setAdapter(adapter);
        // Keeps up to three pages on each side of the current one alive, so switching between
        // nearby tabs does not rebuild their fragments.
        view_pager.setOffscreenPageLimit(3);
        tab.setupWithViewPager(view_pager);
    }

    @Override
    public void initData() {

    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_store_new;
    }
}
