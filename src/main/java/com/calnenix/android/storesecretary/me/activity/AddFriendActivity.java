/*
 * Shows the add-friend screen by placing an AddFriendFragment in the common fragment layout under
 * a fixed title.
 */
package com.calnenix.android.storesecretary.me.activity;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.calnenix.android.storesecretary.R;
import com.calnenix.android.storesecretary.base.BaseActivity;
import com.calnenix.android.storesecretary.jiaoliu.fragment.AddFriendFragment;

public class AddFriendActivity extends BaseActivity {
    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_common_fragment;
    }

    @Override
    public void initView() {
        initTitle("添加好友");
    }

    @Override
    public void initData() {
        // A new fragment is added only when the fragment manager has not restored one into the container.
        if (getSupportFragmentManager().findFragmentById(R.id.fragment) != null) {
            return;
        }
        AddFriendFragment fragment = new AddFriendFragment();
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.add(R.id.fragment, fragment);
        transaction.show(fragment);
        // commitAllowingStateLoss commits even after the activity's state is saved, at the risk of
        // this transaction being lost if that state is later restored.
        transaction.commitAllowingStateLoss();
    }
}
