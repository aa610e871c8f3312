/*
 * Activity that shows the activity_entrance layout; its view and data setup hooks do nothing.
 */
package com.calnenix.android.storesecretary;

import com.calnenix.android.storesecretary.base.BaseActivity;

public class DemoActivity extends BaseActivity {
    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_entrance;
    }

    @Override
    public void initView() {

    }

    @Override
    public void initData() {

    }


}
