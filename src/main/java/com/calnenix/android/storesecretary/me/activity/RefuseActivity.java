/*
 * An activity whose layout id is 0 and whose initView and initData do nothing.
 */
package com.calnenix.android.storesecretary.me.activity;

import com.calnenix.android.storesecretary.base.BaseActivity;

public class RefuseActivity extends BaseActivity {
	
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
