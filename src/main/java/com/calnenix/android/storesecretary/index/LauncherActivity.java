/*
 * Chooses the first screen after launch. initData sends a parameterless WelcomeRequest, and
 * processSuccess opens WelcomeActivity with the picture URL and link as extras only when the
 * answer has status 200 and non-null data. A failed request goes to HomeActivity, and both
 * callbacks call finish() so the launcher leaves the back stack.
 */
package com.calnenix.android.storesecretary.index;

import android.content.Intent;
import android.net.Uri;

import com.calnenix.android.storesecretary.HomeActivity;
import com.calnenix.android.storesecretary.R;
import com.calnenix.android.storesecretary.base.BaseActivity;
import com.calnenix.android.storesecretary.index.request.WelcomeRequest;
import com.calnenix.android.storesecretary.index.request.WelcomeResponse;
import com.quavivex.android.lereader.library.processor.IProcessCallback;

/**
 * 启动入口：取启动页，有图片时交给 WelcomeActivity 倒计时展示，否则直接进入首页
 */
public class LauncherActivity extends BaseActivity implements IProcessCallback {

	@Override
	public int getLayoutResourceId() {
		return R.layout.activity_launcher;
	}

	@Override
	public void initView() {
	}

	@Override
	public void initData() {
		sendRequest(this, WelcomeRequest.class, new String[]{}, new String[]{}, false);
	}

	@Override
	public void processSuccess(Uri uri, Object result) {
		// Stays null for an unmatched URI, a null result, a non-200 status or null data, and each
		// of these falls through to HomeActivity.
		WelcomeResponse page = null;
		if (isMatch(uri, WelcomeRequest.class)) {
			WelcomeRequest request = (WelcomeRequest) result;
			if (request != null && request.getStatus() == 200) {
				page = request.getData();
			}
		}
		Intent intent;
		if (page != null) {
			intent = new Intent(this, WelcomeActivity.class);
			intent.putExtra("imageUrl", page.getPicture_url());
			intent.putExtra("link", page.getLink());
		} else {
			intent = new Intent(this, HomeActivity.class);
		}
		startActivity(intent);
		finish();
	}

	@Override
	public void processFail(Uri uri, Exception error) {
		startActivity(new Intent(this, HomeActivity.class));
		finish();
	}
}
