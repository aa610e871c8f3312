/*
 * Binds a mobile number to a third-party login and then logs the user in. initData takes open_id
 * and type from the launching intent, and onClick sends the SMS button to requestSmsCode and the
 * bind button to requestBinding. Both methods check field lengths locally before sending anything.
 * processSuccess routes each answer by its request class. A 200 binding answer runs saveUser,
 * which writes the returned UserData into spf, registers an Account and starts the IM login, and
 * the activity then finishes with RESULT_OK.
 */
package com.calnenix.android.storesecretary.index;

import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.calnenix.android.storesecretary.ConfigData;
import com.calnenix.android.storesecretary.MyApplication;
import com.calnenix.android.storesecretary.R;
import com.calnenix.android.storesecretary.account.Account;
import com.calnenix.android.storesecretary.account.AccountManager;
import com.calnenix.android.storesecretary.base.BaseActivity;
import com.calnenix.android.storesecretary.index.request.BindingRequest;
import com.calnenix.android.storesecretary.index.request.GetSmsCodeRequest;
import com.calnenix.android.storesecretary.index.request.UserData;
import com.calnenix.android.storesecretary.util.Helper;
import com.calnenix.android.storesecretary.util.MD5Util;
import com.calnenix.android.storesecretary.util.SpfUtil;
import com.quavivex.android.lereader.library.processor.IProcessCallback;

/**
 * 第三方账号绑定手机号：验证码确认手机号，绑定后即登录。
 * LoginActivity 在第三方登录答 405 时打开，传入 open_id 与 type（qq、wechat、weibo）。
 */
public class BindingMobileActivity extends BaseActivity implements IProcessCallback, View.OnClickListener {

	/**
	 * Each input is read trimmed, so leading or trailing spaces never count toward the length
	 * checks.
	 */
	private EditText edt_act_login_username, edt_act_valie_code, edt_act_login_pass_word;

	private TextView txv_sms_button;

	/**
	 * Replaced in initData by the extra of the same name. getStringExtra returns null when the
	 * extra is absent, so after initData this can be null rather than empty.
	 */
	private String open_id = "";

	private String type = "";

	@Override
	public int getLayoutResourceId() {
		return R.layout.activity_binding_mobile;
	}

	@Override
	public void initView() {
		initTitle("绑定手机号");
		edt_act_login_username = (EditText) findViewById(R.id.edt_act_login_username);
		edt_act_valie_code = (EditText) findViewById(R.id.edt_act_valie_code);
		edt_act_login_pass_word = (EditText) findViewById(R.id.edt_act_login_pass_word);
		txv_sms_button = (TextView) findViewById(R.id.txv_sms_button);
		txv_sms_button.setOnClickListener(this);
		findViewById(R.id.txv_binding_button).setOnClickListener(this);
	}

	@Override
	public void initData() {
		open_id = getIntent().getStringExtra("open_id");
		type = getIntent().getStringExtra("type");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.txv_sms_button:
			requestSmsCode();
			break;
		case R.id.txv_binding_button:
			requestBinding();
			break;
		}
	}

	/**
	 * Only the length is checked, so any 11 characters pass, digits or not. A number typed with
	 * inner spaces keeps them after trim, comes out longer than 11 and gets the field error.
	 */
	private void requestSmsCode() {
		String mobile = edt_act_login_username.getText().toString().trim();
		if (mobile.length() != 11) {
			Helper.setEditError(edt_act_login_username, "请输入有效的手机号码");
			return;
		}
		sendRequest(this, GetSmsCodeRequest.class, new String[] { GetSmsCodeRequest.MOBILE },
				new String[] { mobile }, false);
	}

	/**
	 * Checks run in field order and stop at the first failure, so only one field shows an error at
	 * a time. The password must be 6 to 12 characters inclusive: 5 fails and 12 passes.
	 */
	private void requestBinding() {
		String mobile = edt_act_login_username.getText().toString().trim();
		String code = edt_act_valie_code.getText().toString().trim();
		String pwd = edt_act_login_pass_word.getText().toString().trim();
		if (mobile.length() != 11) {
			Helper.setEditError(edt_act_login_username, "请输入有效的手机号码");
			return;
		}
		if (code.length() != 6) {
			Helper.setEditError(edt_act_valie_code, "请输入6位验证码");
			return;
		}
		if (pwd.length() < 6 || pwd.length() > 12) {
			Helper.setEditError(edt_act_login_pass_word, "密码必须在6-12位之间");
			return;
		}
		// The password leaves only as MD5Util.getMD5 of the trimmed text, and the JPush
		// registration ID is sent as the device token. type and open_id are the values read in
		// initData.
		sendRequest(this, BindingRequest.class,
				new String[] { BindingRequest.MOBILE, BindingRequest.PASSWORD, BindingRequest.SMSVCODE,
						BindingRequest.TYPE, BindingRequest.OPEN_ID, BindingRequest.DEVICE_TOKEN },
				new String[] { mobile, MD5Util.getMD5(pwd), code, type, open_id,
						JPushInterface.getRegistrationID(this) });
	}

	@Override
	public void processSuccess(Uri uri, Object result) {
		// Dismissed before either branch, so every answer reaching processSuccess closes the
		// loading dialog.
		mLoadingDialog.dismiss();
		if (isMatch(uri, GetSmsCodeRequest.class)) {
			GetSmsCodeRequest request = (GetSmsCodeRequest) result;
			Helper.showToast(request.getMessage());
			// The server message is toasted whatever the status. Only a 200 disables the button,
			// and nothing in this activity enables it again.
			if (request.getStatus() == 200) {
				txv_sms_button.setEnabled(false);
				txv_sms_button.setText("已发送");
			}
		}
		if (isMatch(uri, BindingRequest.class)) {
			BindingRequest request = (BindingRequest) result;
			if (request.getStatus() == 200) {
				saveUser(request);
				// Hands the incoming intent back to the caller as the result, still holding
				// open_id and type.
				setResult(RESULT_OK, getIntent());
				finish();
			} else {
				Helper.showToast(request.getMessage());
			}
		}
	}

	@Override
	public void processFail(Uri uri, Exception exception) {
		// A failure of either request ends here with the same network toast. The SMS button stays
		// enabled, so the code can be asked for again.
		mLoadingDialog.dismiss();
		Helper.showToast("网络不给力,请检查网络");
	}

	/** 与 LoginActivity 登录成功时相同：保存用户与 token，登记账号，登录环信 */
	private void saveUser(BindingRequest request) {
		UserData d = request.getData();
		// ISLOGIN is set before the preferences are written. apply() updates the in-memory
		// preferences at once and writes to disk later.
		ConfigData.ISLOGIN = true;
		spf.edit()
				.putString("userId", d.getUser_id())
				.putString("token", d.getToken())
				.putString("nickName", d.getNickname())
				.putString("gender", d.getGender())
				.putString("rlId", d.getRl_id())
				.putString("rlPd", d.getRl_pd())
				.putInt("level", d.getLevel())
				.putInt("type", d.getType())
				.putString("micro_station", d.getMicro_station())
				.putString("micro_station_url", d.getMicro_station_url())
				.putString("auth_status", d.getAuth_status())
				.putString("avatar", d.getAvatar())
				.putString("share_url", d.getShare_url())
				.putString("mobile", d.getMobile())
				.putBoolean("binding_mobile", d.isBinding_mobile())
				.putString("company_id", d.getCompany_id())
				.putString("address", d.getAddress())
				.putString("latitude", d.getLatitude())
				.putString("longitude", d.getLongitude())
				.putBoolean("third_party_binding", d.isThird_party_binding())
				.putInt("tag", d.getTag())
				.putBoolean("loginStatus", true)
				.apply();
		Account account = new Account(this, request);
		AccountManager.getInstance().login(account);
		MyApplication.getInstance().setmAccount(account);
		// With type "wechat" the stored loginType is "login_type_wechat". An empty or null type
		// leaves any earlier loginType in place, while open_id is stored either way.
		if (!TextUtils.isEmpty(type)) {
			SpfUtil.getInstance().put("loginType", "login_type_" + type);
		}
		SpfUtil.getInstance().put("open_id", open_id);
		MyApplication.getInstance().loginIM(null);
	}
}
