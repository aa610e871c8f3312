/*
 * Builds a paged mineral-list search URL, ten per page, from the stored keyword, page and city,
 * parsed as MineListResponse.
 */
package com.calnenix.android.storesecretary.qiye.request;

import android.content.Context;
import android.net.Uri;

import com.calnenix.android.storesecretary.base.BaseRequest;
import com.calnenix.android.storesecretary.qiye.model.MineListResponse;

import java.io.Serializable;

public class MineListSearchRequest extends BaseRequest<MineListResponse> implements Serializable{

	public static final String CITY_ID = "city_id";
	public static final String KEY_WORD = "key_word";
	public MineListSearchRequest(Context context) {
		super(context);
	}

	@Override
	protected String onGetUrl() {
		// This format and its arguments match MineListRequest exactly, so both classes produce the
		// same URL for the same parameters.
		return String.format("http://api.backend.example/api/company/mineral-list?key_word=%s&page=%s&limit=10&city_id=%s",
				Uri.encode(String.valueOf(getParams().get(KEY_WORD))),
				getParams().get("page"),
				getParams().get(CITY_ID));
	}

}
