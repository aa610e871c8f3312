/*
 * Request to the fixed message delete endpoint; the token and the message ID are sent as request
 * parameters under the keys declared here.
 */
package com.calnenix.android.storesecretary.me.request;

import android.content.Context;

import com.calnenix.android.storesecretary.base.BaseRequest;

import java.io.Serializable;

public class MessageDeleteRequest extends BaseRequest<Object> implements Serializable {
	private static final long serialVersionUID = 3109248819050929143L;
	public static final String MESSAGE_ID = "message_id";
	public static final String USER_TOKEN = "user_token";

	public MessageDeleteRequest(Context context) {
		super(context, 1);
	}

	@Override
	protected String onGetUrl() {
		return String.format("http://api.service.example/api/message/delete");
	}
}
