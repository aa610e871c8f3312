/*
 * Third-party login variant of LoginRequest, with the same response fields and method code, its
 * own endpoint, and the extra parameter keys TYPE and OPEN_ID alongside DEVICE_TOKEN.
 */
package com.calnenix.android.storesecretary.index.request;

import android.content.Context;

import java.io.Serializable;

public class OtherLoginRequest extends LoginRequest implements Serializable{

	private static final long serialVersionUID = -5445270599424941843L;
	
	
	public static final String TYPE="type";
	
	public static final String OPEN_ID="open_id";
	
	//设备号
	public static final String DEVICE_TOKEN = "device_token";

	public OtherLoginRequest(Context context) {
		super(context);
	}

	@Override
	protected String onGetUrl() {
		return "http://api.store-helper.example/api/user/other-login";
	}
	
	

}
