/*
 * Takes a single tag typed by the user and posts it as "business" for the user's company through
 * CreateEnterpriceTagRequest. On status 200 it sends a "notice_action_fresh" broadcast so
 * listening screens can reload, then closes.
 */
package com.calnenix.android.storesecretary.me.activity;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.calnenix.android.storesecretary.MyApplication;
import com.calnenix.android.storesecretary.R;
import com.calnenix.android.storesecretary.account.Account;
import com.calnenix.android.storesecretary.base.BaseActivity;
import com.calnenix.android.storesecretary.me.request.CreateEnterpriceTagRequest;
import com.calnenix.android.storesecretary.util.Helper;
import com.quavivex.android.lereader.library.processor.IProcessCallback;

public class CreateStoneActivity extends BaseActivity implements
		View.OnClickListener, IProcessCallback {
	private Account mAccount = null;
	private EditText mEditText;
	private TextView txv_login_button;

	@Override
	public int getLayoutResourceId() {
		return R.layout.activity_create_stone_layout;
	}

	@Override
	public void initView() {
		initTitle("新增石材");
		mEditText = (EditText) findViewById(R.id.nick_name_edt);
		txv_login_button = (TextView) findViewById(R.id.txv_login_button);
		txv_login_button.setOnClickListener(this);
	}

	@Override
	public void initData() {
		mAccount = MyApplication.getInstance().getmAccount();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.txv_login_button:
			// With no signed-in account the click does nothing; text that is empty after trimming
			// sets an error on the field and sends no request.
			if (mAccount != null) {
				if (mEditText.getText().toString().trim() == null
						|| TextUtils.isEmpty(mEditText
								.getText().toString().trim())) {
					mEditText.setError("请填写标签");
				} else {
					createStoneAction(mEditText
							.getText().toString().trim());
				}

			}
			break;
		default:
			break;
		}
	}

	@Override
	public void processSuccess(Uri uri, Object result) {
		mLoadingDialog.dismiss();
		if (isMatch(uri, CreateEnterpriceTagRequest.class)) {
			CreateEnterpriceTagRequest mCompantEnterpriceRequest = (CreateEnterpriceTagRequest) result;
			if (200 == mCompantEnterpriceRequest.getStatus()) {
				Helper.showToast("新增成功");
				// The broadcast is sent before finish so a listening list can reload with the new
				// tag.
				sendBroadcast(new Intent("notice_action_fresh"));
				finish();
			} else {
				// A non-200 status and a failed request show the same toast and leave the screen
				// open for another try.
				Helper.showToast("新增失败");
			}
		}
	}

	@Override
	public void processFail(Uri uri, Exception reason) {
		mLoadingDialog.dismiss();
		Helper.showToast("新增失败");

	}

	/***
	 * 新增石材
	 */
	private void createStoneAction(String buness) {
		// The trimmed tag is sent with the account's token and company id, with keys and values
		// matched by position.
		sendRequest(this, CreateEnterpriceTagRequest.class, new String[] {
				"user_token", "company_id", "business" }, new String[] {
				mAccount.getData().getToken(),
				mAccount.getData().getCompany_id(), buness }, true);
	}

}
