/*
 * Request for the account binding endpoint, sent with the parameter keys declared here. As a
 * LoginRequest subclass, it uses the inherited status, message and data fields and the same method
 * code.
 */
package com.calnenix.android.storesecretary.index.request;

import android.content.Context;

import java.io.Serializable;

public class BindingRequest extends LoginRequest implements Serializable{

	private static final long serialVersionUID = -8931909262542180408L;
	
	
	public static final String MOBILE = "mobile";
	
	public static final String PASSWORD = "password";
	
	public static final String SMSVCODE = "smsvcode";
	
	public static final String TYPE = "type";
	
	public static final String OPEN_ID = "open_id";
	
	//设备号
	public static final String DEVICE_TOKEN = "device_token";
	
	
	public BindingRequest(Context context) {
		super(context);
	}

	/**
	 * String.format with no arguments returns the text unchanged here, because the text contains
	 * no format specifier.
	 */
	@Override
	protected String onGetUrl() {
		return String.format("http://api.store-helper.example/api/user/binding");
	}

}
