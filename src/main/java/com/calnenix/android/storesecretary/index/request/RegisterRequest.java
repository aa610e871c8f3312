/*
 * Registration request; RegistActivity sends the mobile number, the MD5 hash of the password and
 * the SMS code under these keys, shows the server message, and closes the screen when the status
 * is 200.
 */
package com.calnenix.android.storesecretary.index.request;

import android.content.Context;

import com.calnenix.android.storesecretary.base.BaseRequest;

import java.io.Serializable;

public class RegisterRequest extends BaseRequest<Object> implements Serializable {

	private static final long serialVersionUID = -2235087676345912322L;

	public static final String MOBILE = "mobile";

	public static final String PASSWORD = "password";

	public static final String SMSVCODE = "smsvcode";

	public RegisterRequest(Context context) {
		super(context, 1);
	}

	@Override
	protected String onGetUrl() {
		return "http://api.store-helper.example/api/user/register";
	}

}
