/*
 * Lets the user report a supply entry with a written reason. initData reads supply_id from the
 * intent and adds a watcher that enables the commit view only while the reason field has text, so
 * initView must already have found both views. Commit sends a ReportRequest. processSuccess and
 * processFail dismiss the loading dialog, then act only when the URI is for a ReportRequest.
 */
package com.calnenix.android.storesecretary.qiye.activity;

import android.net.Uri;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import com.calnenix.android.storesecretary.MyApplication;
import com.calnenix.android.storesecretary.R;
import com.calnenix.android.storesecretary.base.BaseActivity;
import com.calnenix.android.storesecretary.gongqiu.request.ReportRequest;
import com.calnenix.android.storesecretary.util.Helper;
import com.quavivex.android.lereader.library.processor.IProcessCallback;

/**
 * 企业里面，名片详情中的举报
 */
public class ReportActivity extends BaseActivity implements View.OnClickListener, IProcessCallback {
	private View view_commit;									// 提交button
	private EditText edt_reason;								// 理由
	private String supply_id = "";								// 当前需求详情的id

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.view_commit:
			// Covers both the initial "" and the null returned when the intent has no supply_id.
			if(TextUtils.isEmpty(supply_id)){
				Helper.showToast("未知错误");
				break;
			}
			String content = edt_reason.getText().toString();
			// A second guard behind the disabled button; whitespace-only text still passes, since
			// nothing is trimmed.
			if(TextUtils.isEmpty(content)){
				Helper.showToast("请输入举报内容");
				break;
			}
			// Keys and values pair by position, so both arrays must keep the same order.
			sendRequest(this, ReportRequest.class, 
					new String[]{"user_token", "supply_id", "content"}, 
					new String[]{MyApplication.getInstance().getToken(), supply_id, content});
			break;

		default:
			break;
		}
	}

	@Override
	public int getLayoutResourceId() {
		return R.layout.activity_report;
	}

	@Override
	public void initView() {
		initTitle("举报");
		edt_reason = (EditText) findViewById(R.id.edt_reason);
		view_commit = findViewById(R.id.view_commit);
		view_commit.setOnClickListener(this);
		view_commit.setEnabled(false);
	}

	@Override
	public void initData() {
		supply_id = getIntent().getStringExtra("supply_id");

		edt_reason.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
			
			@Override
			public void afterTextChanged(Editable s) {
				// E.g. typing one character enables commit, and deleting the last one disables it
				// again.
				if(s.length() > 0){
					view_commit.setEnabled(true);
				}else {
					view_commit.setEnabled(false);
				}
				
			}
		});
	}

	@Override
	public void processFail(Uri uri, Exception error) {
		mLoadingDialog.dismiss();
		if(isMatch(uri, ReportRequest.class)){
			Helper.showToast("请求失败，请检查网络");
		}
	}

	@Override
	public void processSuccess(Uri uri, Object response) {
		mLoadingDialog.dismiss();
		if(isMatch(uri, ReportRequest.class)){
			ReportRequest res = (ReportRequest)response;
			// Only status 200 closes the screen; any other status keeps it open and shows the
			// server's message.
			if(res.getStatus() == 200){
				Helper.showToast("信息已提交");
				finish();	
			}else {
				Helper.showToast(res.getMessage());
			}
		}
	}
}
