/*
 * Password reset request; RegistActivity sends it with the mobile number, the MD5 hash of the new
 * password and the SMS code under the keys below, then reads its status and message after success.
 */
package com.calnenix.android.storesecretary.index.request;

import android.content.Context;

import com.calnenix.android.storesecretary.base.BaseRequest;

import java.io.Serializable;

/**
 * 找回密码接口
 */
public class FindPasswordRequest extends BaseRequest<Object> implements Serializable {

	public static final String MOBILE = "mobile";

	public static final String PASSWORD = "password";

	public static final String SMSVCODE = "smsvcode";

	public FindPasswordRequest(Context context) {
		super(context, 1);
	}

	@Override
	protected String onGetUrl() {
		return String.format("http://api.store-helper.example/api/user/find-pwd");
	}

}
