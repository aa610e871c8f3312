/*
 * Declares an activity on the shared base whose layout id is 0 and whose view and data setup do
 * nothing.
 */
package com.calnenix.android.storesecretary.me.activity;

import com.calnenix.android.storesecretary.base.BaseActivity;

public class ChangeCompanyAddressActivity extends BaseActivity {

    @Override
    public int getLayoutResourceId() {
        return 0;
    }

    @Override
    public void initView() {

    }

    @Override
    public void initData() {

    }

}
