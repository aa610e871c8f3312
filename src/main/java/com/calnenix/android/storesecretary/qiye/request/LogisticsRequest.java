/*
 * Builds a paged logistics-company list URL, ten items per page, from values stored under KIND_ID,
 * CITY_ID, KEY_WORD and the literal page key. The single-argument BaseRequest constructor is used,
 * and the response is parsed as LogisticsResponse.
 */
package com.calnenix.android.storesecretary.qiye.request;

import android.content.Context;
import android.net.Uri;

import com.calnenix.android.storesecretary.base.BaseRequest;
import com.calnenix.android.storesecretary.qiye.model.LogisticsResponse;

import java.io.Serializable;

public class LogisticsRequest extends BaseRequest<LogisticsResponse> implements Serializable{

	public static final String CITY_ID = "city_id";
	public static final String KEY_WORD = "key_word";
	public static final String KIND_ID = "kind_id";
	public LogisticsRequest(Context context) {
		super(context);
	}

	@Override
	protected String onGetUrl() {
		// Only the keyword is percent-encoded, e.g. a b becomes a%20b; a null keyword first
		// becomes the text null, and kind, city and page go in as their plain string forms.
		return String.format("http://api.backend.example/api/company/logistics-company-list?kind_id=%s&city_id=%s&key_word=%s&page=%s&limit=10", 
				getParams().get(KIND_ID),
				getParams().get(CITY_ID),
				Uri.encode(String.valueOf(getParams().get(KEY_WORD))),
				getParams().get("page"));
	}

}
