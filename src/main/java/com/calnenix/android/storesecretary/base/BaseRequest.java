/*
 * Base for requests whose JSON reply carries status, message and a payload of type T, each marked
 * @Expose for Gson. Subclasses fix T, and the getters read the parsed fields.
 */
package com.calnenix.android.storesecretary.base;

import android.content.Context;

import com.google.gson.annotations.Expose;
import com.quavivex.android.lereader.library.api.JsonObjectRequest;

/**
 * 接口返回的通用结构：status（200 为成功）、message 和 data
 */
public abstract class BaseRequest<T> extends JsonObjectRequest {
	@Expose
	public int status;
	@Expose
	public String message;
	@Expose
	public T data;

	public BaseRequest(Context context) {
		super(context);
	}

	public BaseRequest(Context context, int method) {
		super(context, method);
	}

	public int getStatus() {
		return status;
	}

	public String getMessage() {
		return message;
	}

	public T getData() {
		return data;
	}
}
