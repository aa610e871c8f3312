/*
 * Drives one screen that either registers a new account or resets a password, chosen by the intent
 * extra "type", where "find_pwd" means reset. initView binds the views and sets the title and
 * button text for the mode. Clicks go through onClick to requestSmsCode, requestRegister or
 * requestFindPwd, which send requests with this activity as callback. Results come back in
 * processSuccess or processFail. A successful SMS request starts a countdown in countDownHandler,
 * which shares currentTime with processSuccess and keeps the SMS button disabled until the count
 * reaches zero.
 */
package com.calnenix.android.storesecretary.index;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.calnenix.android.storesecretary.R;
import com.calnenix.android.storesecretary.base.BaseActivity;
import com.calnenix.android.storesecretary.index.request.FindPasswordRequest;
import com.calnenix.android.storesecretary.index.request.GetSmsCodeRequest;
import com.calnenix.android.storesecretary.index.request.RegisterRequest;
import com.calnenix.android.storesecretary.me.activity.WebActivity;
import com.calnenix.android.storesecretary.util.Helper;
import com.calnenix.android.storesecretary.util.MD5Util;
import com.quavivex.android.lereader.library.api.ApiRequest;
import com.quavivex.android.lereader.library.processor.IProcessCallback;

/**
 * 注册与重置密码
 */
public class RegistActivity extends BaseActivity implements
		IProcessCallback, View.OnClickListener {

	/**
	 * Message code for one countdown tick handled by countDownHandler.
	 */
	private static final int RUN_TIME = 8801;
	private static final int RESET_COUNT = 8802;

	private EditText edt_act_login_username, edt_act_login_pass_word,
			edt_act_pass_word_again, edt_act_valie_code;

	private TextView txv_sms_button, txv_regist_button, text_proctrol;

	/**
	 * Seconds left before the SMS button is enabled again; it starts at 60, drops by one per tick
	 * and is set back to 60 when it reaches 0.
	 */
	private int currentTime = 60;

	/**
	 * isValid fills these as a side effect, and requestRegister and requestFindPwd read them right
	 * after, so isValid must run first.
	 */
	String mobile = "", pwd1 = "", pwd2 = "", code = "";

	@Override
	public int getLayoutResourceId() {

		return R.layout.activity_regist;
	}

	@Override
	public void initData() {

	}

	/**
	 * Copied from the intent in initView; it stays null if the extra is absent, and the
	 * constant-first equals checks then pick the register mode.
	 */
	private String type = "";

	@Override
	public void initView() {

		edt_act_login_username = (EditText) findViewById(R.id.edt_act_login_username);
		txv_sms_button = (TextView) findViewById(R.id.txv_sms_button);
		txv_sms_button.setOnClickListener(this);
		// The tag is "0" while the button is idle and is set to "1" by countDownHandler during the
		// countdown.
		txv_sms_button.setTag("0");
		edt_act_valie_code = (EditText) findViewById(R.id.edt_act_valie_code);
		edt_act_login_pass_word = (EditText) findViewById(R.id.edt_act_login_pass_word);
		edt_act_pass_word_again = (EditText) findViewById(R.id.edt_act_pass_word_again);
		txv_regist_button = (TextView) findViewById(R.id.txv_regist_button);
		txv_regist_button.setOnClickListener(this);
		text_proctrol = (TextView) findViewById(R.id.text_proctrol);
		text_proctrol.setOnClickListener(this);

		type = getIntent().getStringExtra("type");

		if ("find_pwd".equals(type)) {

			initTitle("重置密码");
			txv_regist_button.setText("重置");
			text_proctrol.setVisibility(View.GONE);
		} else {

			initTitle("注册");
			txv_regist_button.setText("注册");
			text_proctrol.setVisibility(View.VISIBLE);
		}

	}

	@Override
	public void processFail(Uri uri, Exception e) {

		// The loading dialog is dismissed on every failure, before the request type is checked.
		mLoadingDialog.dismiss();

		if (isMatch(uri, RegisterRequest.class)) {

			Helper.showToast("网络不给力，请检查网络");

		}

		if (isMatch(uri, FindPasswordRequest.class)) {

			Helper.showToast("网络不给力，请检查网络");

		}

		if (isMatch(uri, GetSmsCodeRequest.class)) {

			Helper.showToast("发送失败");
		}

	}

	@Override
	public void processSuccess(Uri uri, Object data) {
		mLoadingDialog.dismiss();

		// Matches the register response by comparing the URI string with one built from
		// RegisterRequest, whereas the other two branches use isMatch.
		if (uri.toString().equals(
				ApiRequest.buildUri(RegisterRequest.class).toString())) {

			RegisterRequest request = (RegisterRequest) data;

			if (request.getStatus() == 200) {

				Helper.showToast(request.getMessage());

				// The screen closes only on status 200; any other status shows the server message
				// and leaves the form for correction.
				finish();

			} else {

				Helper.showToast(request.getMessage());

			}

		}

		if (isMatch(uri, FindPasswordRequest.class)) {

			FindPasswordRequest request = (FindPasswordRequest) data;

			if (request.getStatus() == 200) {

				Helper.showToast("密码重置成功");

				finish();

			} else {

				Helper.showToast(request.getMessage());

			}

		}

		if (isMatch(uri, GetSmsCodeRequest.class)) {

			GetSmsCodeRequest request = (GetSmsCodeRequest) data;

			if (request.getStatus() == 200) {

				// Shows 60s at once and decrements before the first delayed tick, so the handler
				// shows 59s one second later and counts down to 1s; the tick that finds 0 restores
				// the button, about 60 seconds in all.
				txv_sms_button.setText(currentTime + "s");
				currentTime--;
				countDownHandler.sendEmptyMessageDelayed(RUN_TIME, 1000);

				// Disabling the button blocks a second SMS request while the countdown runs.
				txv_sms_button.setEnabled(false);

			} else {

				Helper.showToast(request.getMessage());

			}

		}

	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {

		case R.id.txv_sms_button:

			requestSmsCode();

			break;

		case R.id.txv_regist_button:

			if ("find_pwd".equals(type)) {

				requestFindPwd();

			} else {

				requestRegister();

			}

			break;

		case R.id.text_proctrol:

			// Opens the agreement page in WebActivity, passing the page address and title as
			// extras.
			Intent server = new Intent(RegistActivity.this, WebActivity.class);
			server.putExtra("url",
					"http://api.store-helper.example/api/wap/webpage/detail?type=2");
			server.putExtra("title", "注册协议");
			startActivity(server);

			break;

		}

	}

	private void requestSmsCode() {

		// Reads the mobile field directly instead of going through isValid, so a code can be
		// requested before the other inputs are filled.
		String mobile = edt_act_login_username.getText().toString().trim();

		if (TextUtils.isEmpty(mobile)) {
			Helper.setEditError(edt_act_login_username, "请输入手机号码");
			return;
		}

		// Only the length is checked: any 11-character entry is sent, while a 10-character one
		// gets an error on the field.
		if (mobile.length() == 11) {

			sendRequest(this, GetSmsCodeRequest.class, new String[] {
					GetSmsCodeRequest.MOBILE }, new String[] { mobile }, false);

		} else {

			Helper.setEditError(edt_act_login_username, "请输入有效的手机号码");
		}

	}

	private void requestRegister() {

		if (isValid()) {

			// The password goes out as the MD5 hash of pwd1, not as typed; pwd2 only serves the
			// match check in isValid.
			sendRequest(this, RegisterRequest.class, new String[] {
					RegisterRequest.MOBILE, RegisterRequest.PASSWORD,
					RegisterRequest.SMSVCODE }, new String[] { mobile, MD5Util.getMD5(pwd1),
					code });

		}

	}

	private void requestFindPwd() {

		if (isValid()) {

			Log.e("kmy", "mobile==" + mobile);

			// Same parameters and hashing as registration, sent to the reset endpoint.
			sendRequest(this, FindPasswordRequest.class, new String[] {
					FindPasswordRequest.MOBILE, FindPasswordRequest.PASSWORD,
					FindPasswordRequest.SMSVCODE }, new String[] { mobile, MD5Util.getMD5(pwd1),
					code });

		}

	}

	/**
	 * Runs the checks in a fixed order (mobile, code, password, repeated password, equality, code
	 * length) and stops at the first failure, putting the error on that field; it returns true
	 * only if all of them pass.
	 */
	private boolean isValid() {

		mobile = edt_act_login_username.getText().toString().trim();
		pwd1 = edt_act_login_pass_word.getText().toString().trim();
		pwd2 = edt_act_pass_word_again.getText().toString().trim();
		code = edt_act_valie_code.getText().toString().trim();

		if (TextUtils.isEmpty(mobile)) {
			Helper.setEditError(edt_act_login_username, "请输入手机号码");
			return false;
		}

		if (TextUtils.isEmpty(code)) {
			Helper.setEditError(edt_act_valie_code, "请输入验证码");
			return false;
		}

		if (TextUtils.isEmpty(pwd1)) {
			Helper.setEditError(edt_act_login_pass_word, "请输入登录密码");
			return false;
		}

		if (TextUtils.isEmpty(pwd2)) {
			Helper.setEditError(edt_act_pass_word_again, "请再次输入登录密码");
			return false;
		}

		if (!pwd1.equals(pwd2)) {
			Helper.showToast("两次密码输入不一致");
			return false;
		}

		// The code must be exactly 6 characters after trimming; for example, 12345 fails here even
		// though it passed the empty check.
		if (code.length() != 6) {

			Helper.setEditError(edt_act_valie_code, "验证码格式不正确");
			return false;
		}

		return true;
	}

	/**
	 * Created with no looper argument while the activity is constructed, so it runs on the main
	 * thread and can update the button directly.
	 */
	private Handler countDownHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {
			case RUN_TIME:

				// Each tick shows the current value, then decrements it and schedules the next
				// tick one second later.
				if (currentTime > 0) {

					txv_sms_button.setEnabled(false);

					txv_sms_button.setText(currentTime + "s");

					txv_sms_button.setTag("1");

					currentTime--;
					countDownHandler.sendEmptyMessageDelayed(RUN_TIME, 1000);
				} else {

					// At 0 the button text and tag go back to idle, the button is enabled again,
					// and the count is reset so the next SMS request starts from 60.
					txv_sms_button.setText("发送");
					txv_sms_button.setTag("0");
					txv_sms_button.setEnabled(true);
					currentTime = 60;

				}

				break;
			case RESET_COUNT:

				break;

			}

		}
	};

}
