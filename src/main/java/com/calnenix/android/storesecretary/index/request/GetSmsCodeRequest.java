/*
 * Asks the server to send an SMS code to the number given under MOBILE; RegistActivity sends it
 * only for an 11-character number and starts its countdown on status 200.
 */
package com.calnenix.android.storesecretary.index.request;

import android.content.Context;

import com.calnenix.android.storesecretary.base.BaseRequest;

import java.io.Serializable;

public class GetSmsCodeRequest extends BaseRequest<Object> implements
		Serializable {

	public static final String MOBILE = "mobile";

	public GetSmsCodeRequest(Context context) {
		super(context, 1);
	}

	@Override
	protected String onGetUrl() {
		return String.format("http://api.store-helper.example/api/captcha/sms");
	}

}
