/*
 * Builds a paged URL listing mineral companies of one kind near a point, ten per page, from the
 * stored parameters. The response is parsed as MarketDetailResponse.
 */
package com.calnenix.android.storesecretary.qiye.request;

import android.content.Context;
import android.net.Uri;

import com.calnenix.android.storesecretary.base.BaseRequest;
import com.calnenix.android.storesecretary.qiye.model.MarketDetailResponse;

import java.io.Serializable;

public class MineQiyeListRequest extends BaseRequest<MarketDetailResponse> implements Serializable{

	public static final String KIND_ID = "kind_id";
	public static final String KEY_WORD = "key_word";
	public static final String LONGITUDE = "longitude";
	public static final String LATITUED = "latitude";
	public MineQiyeListRequest(Context context) {
		super(context);
	}

	@Override
	protected String onGetUrl() {
		// Only the keyword is percent-encoded; kind, coordinates and page are inserted as stored,
		// and LATITUED supplies the latitude query value.
		return String.format("http://api.backend.example/api/company/mineral-company-list?kind_id=%s&key_word=%s&longitude=%s&latitude=%s&page=%s&limit=10",
				getParams().get(KIND_ID),
				Uri.encode(String.valueOf(getParams().get(KEY_WORD))),
				getParams().get(LONGITUDE),
				getParams().get(LATITUED),
				getParams().get("page"));
	}

}
