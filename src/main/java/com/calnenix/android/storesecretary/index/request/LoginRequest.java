/*
 * Login request that also holds the response: the @Expose fields status, message and data receive
 * the parsed result. The subclasses OtherLoginRequest and BindingRequest inherit these fields and
 * supply their own endpoints. update copies these fields from another result object by reflection,
 * so one instance can take on another's values.
 */
package com.calnenix.android.storesecretary.index.request;

import android.content.Context;

import com.google.gson.annotations.Expose;
import com.quavivex.android.lereader.library.api.JsonObjectRequest;
import com.quavivex.android.lereader.library.utils.LogUtil;

import java.io.Serializable;
import java.lang.reflect.Field;

public class LoginRequest extends JsonObjectRequest implements Serializable {
	private static final long serialVersionUID = -9021495692859779516L;

	public static final String MOBILE = "mobile";

	public static final String PASSWORD = "password";

	// 设备号
	public static final String DEVICE_TOKEN = "device_token";

	@Expose
	public int status;
	@Expose
	public String message;
	@Expose
	public UserData data;

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public UserData getData() {
		return data;
	}

	public void setData(UserData data) {
		this.data = data;
	}

	public LoginRequest(Context context) {
		super(context, 1);
	}

	@Override
	protected String onGetUrl() {
		return String.format("http://api.store-helper.example/api/user/login");
	}

	public void update(Object data) {

		if (LoginRequest.class.isAssignableFrom(data.getClass())) {
			Field[] fields = LoginRequest.class.getDeclaredFields();
			if (fields != null) {

				try {
					for (Field field : fields) {
						// Skips the static constants such as MOBILE, which getDeclaredFields also
						// returns.
						if (field.isAnnotationPresent(Expose.class)) {
							field.setAccessible(true);
							field.set(this, field.get(data));
						}
					}
				} catch (IllegalAccessException e) {
					LogUtil.e(Tag, e.toString());
				}
			}
		}

		if (OtherLoginRequest.class.isAssignableFrom(data.getClass())) {
			try {
				Field[] fields = OtherLoginRequest.class.getDeclaredFields();
				if (fields != null) {
					for (Field field : fields) {
						if (field.isAnnotationPresent(Expose.class)) {
							field.setAccessible(true);
							field.set(this, field.get(data));
						}
					}
				}
			} catch (IllegalAccessException e) {
				LogUtil.e(Tag, e.toString());
			}

		}

		if (BindingRequest.class.isAssignableFrom(data.getClass())) {
			Field[] fields = BindingRequest.class.getDeclaredFields();
			if (fields != null) {

				try {
					for (Field field : fields) {
						if (field.isAnnotationPresent(Expose.class)) {
							field.setAccessible(true);
							field.set(this, field.get(data));
						}
					}
				} catch (IllegalAccessException e) {
					LogUtil.e(Tag, e.toString());
				}
			}

		}
	}

}
