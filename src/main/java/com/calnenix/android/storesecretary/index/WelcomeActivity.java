/*
 * Shows a full-screen start image from the intent extra "imageUrl" and a skip label that counts
 * down from 3 before opening HomeActivity. The countdown passes back and forth between hanler and
 * run: each message posts run after one second, and run updates the label, decrements time and
 * sends another message. Tapping skip or the image sets falg, so the pending loop stops instead of
 * opening a second screen.
 */
package com.calnenix.android.storesecretary.index;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.calnenix.android.storesecretary.HomeActivity;
import com.calnenix.android.storesecretary.R;
import com.calnenix.android.storesecretary.base.BaseActivity;
import com.calnenix.android.storesecretary.me.activity.WebActivity;
import com.calnenix.android.storesecretary.util.Helper;
import com.squareup.picasso.Picasso;

public class WelcomeActivity extends BaseActivity implements
		android.view.View.OnClickListener {

	private ImageView iv_picture;
	private TextView tv_seconds;
	/**
	 * Set to true once the user leaves by tapping; hanler checks it before every step.
	 */
	private boolean falg = false;
	private int time = 3;// 图片显示秒数
	private String jpushAlias = "";

	@Override
	public int getLayoutResourceId() {

		return R.layout.activity_welcome;
	}

	@Override
	public void initData() {

	}

	@Override
	public void initView() {

		iv_picture = (ImageView) findViewById(R.id.iv_picture);
		iv_picture.setOnClickListener(this);
		tv_seconds = (TextView) findViewById(R.id.tv_seconds);
		// An alpha of 100 on the 0 to 255 scale leaves the label background partly transparent.
		tv_seconds.getBackground().setAlpha(100);
		tv_seconds.setOnClickListener(this);

		// The countdown starts only when an image URL is present; with no URL, nothing here leaves
		// this screen.
		if (!(TextUtils.isEmpty(getIntent().getStringExtra("imageUrl")))) {

			Picasso.with(WelcomeActivity.this)
					.load(getIntent().getStringExtra("imageUrl")
							+ Helper.getOssEndText(720, 1280))
					.into(iv_picture);

			hanler.sendEmptyMessage(0);

		}

	}

	@Override
	public void onClick(View v) {

		// Returns early when Helper.isFastClick reports true, so repeated taps do not start the
		// next screen twice.
		if (Helper.isFastClick()) {
			return;
		}

		switch (v.getId()) {

		case R.id.tv_seconds:// 直接跳过
			falg = true;
			Intent intent = new Intent(this, HomeActivity.class);
			startActivity(intent);
			finish();
			break;

		case R.id.iv_picture:// 广告点击

			// Image taps do nothing when the "link" extra is empty.
			if (!(TextUtils.isEmpty(getIntent().getStringExtra("link")))) {

				falg = true;
				Intent intent2 = new Intent(this, WebActivity.class);
				intent2.putExtra("url", getIntent().getStringExtra("link"));
				intent2.putExtra("extra", "startPage");
				startActivity(intent2);
				finish();
			}

			break;
		}

	}

	Handler hanler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			if (!falg) {

				// With time at 3, the label reads 3s, 2s and 1s one second apart; the message sent
				// after 1s finds time at 0 and opens HomeActivity, about three seconds after the
				// start.
				if (time > 0) {

					hanler.postDelayed(run, 1000);

				} else {// 跳转主页面
					Intent intent = new Intent(WelcomeActivity.this,
							HomeActivity.class);
					startActivity(intent);
					finish();

				}
			}

		}

	};

	Runnable run = new Runnable() {

		@Override
		public void run() {
			tv_seconds.setText("跳过" + time + "s");

			time--;
			hanler.sendEmptyMessage(2);
		}
	};

}
