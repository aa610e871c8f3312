/*
 * Hosts one market's company list: the title comes from the "marketName" extra, and a
 * MarketQiyeListFragment is placed in the container with the "item" extra as its argument.
 */
package com.calnenix.android.storesecretary.qiye;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.calnenix.android.storesecretary.R;
import com.calnenix.android.storesecretary.base.BaseActivity;
import com.calnenix.android.storesecretary.qiye.fragment.MarketQiyeListFragment;
import com.calnenix.android.storesecretary.qiye.model.MarketListData;
import com.calnenix.android.storesecretary.util.Helper;

public class MarketDetailActivity extends BaseActivity implements View.OnClickListener{
    private String from;
    private float latitude;
    private float longitude;
    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_market_detail;
    }

    @Override
    public void initView() {
        String name = getIntent().getStringExtra("marketName");
        initTitle(name);
        // A new fragment is added only when the fragment manager has not restored one into the container.
        if (getSupportFragmentManager().findFragmentById(R.id.fragment_shopping_cart) != null) {
            return;
        }
        // The item is passed on under the same "item" key, so the fragment reads it from its
        // arguments.
        MarketListData item = (MarketListData) getIntent().getSerializableExtra("item");
        Bundle bundle = new Bundle();
        bundle.putSerializable("item", item);
        MarketQiyeListFragment marketQiyeListFragment = new MarketQiyeListFragment();
        marketQiyeListFragment.setArguments(bundle);
        FragmentManager fm = getSupportFragmentManager();
        // 开启Fragment事务
        FragmentTransaction transaction = fm.beginTransaction();
        transaction.add(R.id.fragment_shopping_cart, marketQiyeListFragment);
        transaction.show(marketQiyeListFragment);
        // commitAllowingStateLoss lets the commit proceed even after the activity's state has been
        // saved, and the transaction may then be lost if the activity is restored.
        transaction.commitAllowingStateLoss();
    }

    @Override
    public void initData() {

    }
    @Override
    public void onClick(View v) {
        if (Helper.isFastClick()) {
            return;
        }
    }
}
