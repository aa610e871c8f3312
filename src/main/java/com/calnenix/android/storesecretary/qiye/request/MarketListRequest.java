/*
 * Builds a paged market-list URL, ten items per page, choosing between a keyword search and a city
 * listing by whether the stored keyword is empty. The response is parsed as MarketListResponse.
 */
package com.calnenix.android.storesecretary.qiye.request;

import android.content.Context;
import android.net.Uri;

import com.blankj.utilcode.util.ObjectUtils;
import com.calnenix.android.storesecretary.base.BaseRequest;
import com.calnenix.android.storesecretary.qiye.model.MarketListResponse;

import java.io.Serializable;

public class MarketListRequest extends BaseRequest<MarketListResponse> implements Serializable{

	public static final String CITY_ID = "city_id";
	public static final String KEY_WORD = "key_word";
	public MarketListRequest(Context context) {
		super(context);
	}

	/**
	 * The keyword value must be a CharSequence or null, or the cast throws ClassCastException.
	 */
	@Override
	protected String onGetUrl() {
		// A keyword search is not limited to the city
		if (ObjectUtils.isNotEmpty((CharSequence) getParams().get(KEY_WORD))){
			// Keyword branch: the keyword is percent-encoded into key, and no city_id is sent.
			return String.format("http://api.backend.example/api/company/market-list?key=%s&page=%s&limit=10",
					Uri.encode(String.valueOf(getParams().get(KEY_WORD))),
					getParams().get("page"));
		}else {
			// Reached when the keyword is null or empty, so key carries that value unencoded (null
			// formats as the text null) and the stored city is appended.
			return String.format("http://api.backend.example/api/company/market-list?key=%s&page=%s&limit=10&city_id=%s",
					getParams().get(KEY_WORD),
					getParams().get("page"),
					getParams().get(CITY_ID));
		}

	}

}
