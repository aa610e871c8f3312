/*
 * Shows a company profile fetched from CompanyDetailRequest with the user's token and company id.
 * Each row opens an editor activity under its own request code. onActivityResult copies the
 * returned extra into both the cached detail and the visible row. The micro-site row opens a web
 * page only when the account's micro_station flag is "true". The main-business row opens its
 * screen without expecting a result.
 */
package com.calnenix.android.storesecretary.me.activity;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.calnenix.android.storesecretary.MyApplication;
import com.calnenix.android.storesecretary.R;
import com.calnenix.android.storesecretary.WebCommonActivity;
import com.calnenix.android.storesecretary.account.Account;
import com.calnenix.android.storesecretary.base.BaseActivity;
import com.calnenix.android.storesecretary.me.request.CompanyDetailRequest;
import com.calnenix.android.storesecretary.util.Helper;
import com.quavivex.android.lereader.library.processor.IProcessCallback;

public class CompanyManagerActivity extends BaseActivity implements
		View.OnClickListener, IProcessCallback {
	private View name_layout;
	private View mobil_layout;
	private View enterprice_name_layout;
	private View enterprice_address_layout;
	private View enterprice_des_layout;
	private View weizhan_layout;
	private View zhuying_layout;
	private TextView name_txt;
	private TextView mobil_txt;
	private TextView enterprice_name_txt;
	private TextView address_txt;
	private TextView des_txt;
	private TextView weizhan_txt;
	private TextView zhuying_txt;
	private Account mAccount = null;
	/**
	 * Holds the last detail response, assigned even when its status is not 200; it stays null
	 * until the first response, so editors opened earlier get no prefilled values.
	 */
	private CompanyDetailRequest mDetail;
	private TextView commit_btn;

	@Override
	public int getLayoutResourceId() {
		return R.layout.activity_company_manager_layout;
	}

	@Override
	public void initView() {
		name_layout = findViewById(R.id.name_layout);
		name_layout.setOnClickListener(this);
		mobil_layout = findViewById(R.id.mobil_layout);
		mobil_layout.setOnClickListener(this);
		enterprice_name_layout = findViewById(R.id.enterprice_name_layout);
		enterprice_name_layout.setOnClickListener(this);
		enterprice_address_layout = findViewById(R.id.enterprice_address_layout);
		enterprice_address_layout.setOnClickListener(this);
		enterprice_des_layout = findViewById(R.id.enterprice_des_layout);
		enterprice_des_layout.setOnClickListener(this);
		weizhan_layout = findViewById(R.id.weizhan_layout);
		weizhan_layout.setOnClickListener(this);
		zhuying_layout = findViewById(R.id.zhuying_layout);
		zhuying_layout.setOnClickListener(this);
		name_txt = (TextView) findViewById(R.id.name_txt);
		mobil_txt = (TextView) findViewById(R.id.mobil_txt);
		enterprice_name_txt = (TextView) findViewById(R.id.enterprice_name_txt);
		address_txt = (TextView) findViewById(R.id.address_txt);
		des_txt = (TextView) findViewById(R.id.des_txt);
		weizhan_txt = (TextView) findViewById(R.id.weizhan_txt);
		zhuying_txt = (TextView) findViewById(R.id.zhuying_txt);
		commit_btn = (TextView) findViewById(R.id.commit_btn);
		commit_btn.setOnClickListener(this);
		commit_btn.setVisibility(View.GONE);
		initTitle("企业管理");
	}

	@Override
	public void initData() {
		mAccount = MyApplication.getInstance().getmAccount();
		if (mAccount != null) {
			// Without a signed-in account no request is sent and every row stays empty.
			companyDetailAction();
		}
	}

	@Override
	public void onClick(View v) {
		// One Intent is prepared per click; each request code from 100 to 104 matches a case in
		// onActivityResult.
		Intent mIntent = new Intent();
		switch (v.getId()) {
		case R.id.name_layout:
			mIntent.setClass(this_, ChangeFaRenActivity.class);
			if (mDetail != null) {
				mIntent.putExtra("names", mDetail.getData().getName());
			}
			startActivityForResult(mIntent, 100);
			break;
		case R.id.mobil_layout:
			startActivityForResult(new Intent(this_,
					ChangeCompanymobileActivity.class), 101);
			break;
		case R.id.enterprice_name_layout:

			if (mDetail != null) {
				mIntent.putExtra("name", mDetail.getData().getCompany_name());
			}
			mIntent.setClass(this_, ChangeCompanyNameActivity.class);

			startActivityForResult(mIntent, 102);
			break;
		case R.id.enterprice_address_layout:
			// "from" = "manager" makes CompanyAddressShowActivity read its starting address and
			// coordinates from the "data" JSON instead of from the account.
			mIntent.putExtra("from", "manager");
			mIntent.setClass(this_, CompanyAddressShowActivity.class);
			if (mDetail != null) {
				mIntent.putExtra("data", mDetail.toJsonStr());
			}
			startActivityForResult(mIntent, 103);
			break;
		case R.id.enterprice_des_layout:
			startActivityForResult(new Intent(this_,
					ChangeIntroduceActivity.class), 104);
			break;
		case R.id.weizhan_layout:
			// The flag is compared as the string "true"; any other value shows the "not opened"
			// toast.
			if (MyApplication.getInstance().getmAccount().getData()
					.getMicro_station().equals("true")) {
				Intent mIntents = new Intent();
				mIntent.putExtra("title", "企业微站");
				mIntent.putExtra("url", MyApplication.getInstance()
						.getmAccount().getData().getMicro_station_url());
				startActivity(mIntent.setClass(this_, WebCommonActivity.class));
			} else {
				Helper.showToast("您还未开通微站");
			}
			break;
		case R.id.zhuying_layout:
			// Started without a request code, so nothing on this screen is refreshed when it
			// returns.
			startActivity(new Intent(this_, ImportanceStoneActivity.class));
			break;
		default:
			break;
		}
	}

	/***
	 * 调取公司详情接口
	 */
	private void companyDetailAction() {
		// Both values come from the signed-in account; initData calls this only after checking
		// that the account exists.
		sendRequest(this, CompanyDetailRequest.class, new String[] {
				"user_token", "id" }, new String[] {
				mAccount.getData().getToken(),
				mAccount.getData().getCompany_id() });
	}

	@Override
	public void processFail(Uri uri, Exception reason) {
		mLoadingDialog.dismiss();
	}

	@Override
	public void processSuccess(Uri uri, Object result) {
		mLoadingDialog.dismiss();
		if (isMatch(uri, CompanyDetailRequest.class)) {
			CompanyDetailRequest mDetailRequest = (CompanyDetailRequest) result;
			// Stored before the status check, so a failed response still replaces the cached
			// detail.
			mDetail = mDetailRequest;
			if (200 == mDetailRequest.getStatus()) {
				initDatas(mDetailRequest);
			} else {
				Helper.showToast(mDetailRequest.getMessage());
			}
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// resultCode is not checked; a row changes only when the editor returned data holding the
		// expected extra, so a screen closed without a result leaves everything as it was.
		switch (requestCode) {
		case 100:
			// 修改法人
			if (mDetail != null && data != null
					&& data.getStringExtra("namef") != null) {
				mDetail.getData().setName(data.getStringExtra("namef"));
				name_txt.setText(data.getStringExtra("namef"));
			}
			break;
		case 101:
			// 修改手机号
			if (mDetail != null && data != null
					&& data.getStringExtra("mobile") != null) {
				mDetail.getData().setMobile(data.getStringExtra("mobile"));
				mobil_txt.setText(data.getStringExtra("mobile"));
			}
			break;
		case 102:
			// 修改公司名称
			if (mDetail != null && data != null
					&& data.getStringExtra("name") != null) {
				mDetail.getData().setCompany_name(data.getStringExtra("name"));
				enterprice_name_txt.setText(data.getStringExtra("name"));
			}
			break;
		case 103:
			// 修改公司地址
			if (mDetail != null && data != null
					&& data.getStringExtra("address") != null) {
				// The "address" extra is the province-plus-street string that
				// CompanyAddressShowActivity sends after a successful save.
				mDetail.getData().setAddress(data.getStringExtra("address"));
				address_txt.setText(data.getStringExtra("address"));
			}
			break;
		case 104:
			// 修改公司简介
			if (mDetail != null && data != null
					&& data.getStringExtra("des") != null) {
				// The description result is written through setDescription, and the new text is
				// shown in des_txt.
				mDetail.getData().setDescription(data.getStringExtra("des"));
				des_txt.setText(data.getStringExtra("des"));
				// The description view is made visible whenever a new description arrives.
				des_txt.setVisibility(View.VISIBLE);
			}
			break;

		default:
			break;
		}
	}

	/**
	 * The micro-site row shows getMicro_web_url from the detail, while the click handler reads
	 * getMicro_station_url from the account.
	 */
	private void initDatas(CompanyDetailRequest mDetailRequest) {
		name_txt.setText(mDetailRequest.getData().getName());
		mobil_txt.setText(mDetailRequest.getData().getMobile());
		enterprice_name_txt.setText(mDetailRequest.getData().getCompany_name());
		address_txt.setText(mDetailRequest.getData().getAddress());
		des_txt.setText(mDetailRequest.getData().getDescription());
		weizhan_txt.setText(mDetailRequest.getData().getMicro_web_url());
		zhuying_txt.setText(mDetailRequest.getData().getMain_business());
	}

}
