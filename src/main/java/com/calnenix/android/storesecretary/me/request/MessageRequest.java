/*
 * Fetches one page of the user's messages, typed as MessageResponse, with token and page placed in
 * the query string.
 */
package com.calnenix.android.storesecretary.me.request;

import android.content.Context;

import com.calnenix.android.storesecretary.base.BaseRequest;

import java.io.Serializable;

public class MessageRequest extends BaseRequest<MessageResponse> implements Serializable {
	private static final long serialVersionUID = -977360495025581337L;
	public static final String USER_TOKEN = "user_token";
	public static final String PAGE = "page";
	public static final String LIMIT = "limit";

	public MessageRequest(Context context) {
		super(context);
	}

	@Override
	protected String onGetUrl() {
        // Page size is fixed at 20 in the URL. For example, token abc and page 3 give
        // list?user_token=abc&page=3&limit=20.
        return String.format("http://api.service.example/api/message/list?user_token=%s&page=%s&limit=20",
                getParams().get(USER_TOKEN),
                getParams().get(PAGE));
	}
}
