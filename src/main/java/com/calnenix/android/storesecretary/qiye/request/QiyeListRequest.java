/*
 * Builds a paged company list URL, ten items per page, filtered by token, city, position and kind.
 * The constructor passes 0 to BaseRequest, and the reply is parsed as QiyeListResponse.
 */
package com.calnenix.android.storesecretary.qiye.request;

import android.content.Context;

import com.calnenix.android.storesecretary.base.BaseRequest;
import com.calnenix.android.storesecretary.qiye.model.QiyeListResponse;

import java.io.Serializable;

public class QiyeListRequest extends BaseRequest<QiyeListResponse> implements Serializable{

	private static final long serialVersionUID = -6014747240541456147L;
	public static final String USER_TOKEN = "user_token";
	public static final String KIND_ID = "kind_id";
	public static final String KEY = "key";
	public static final String CITY_ID = "city_id";
	public static final String LONGITUDE = "longitude";
	public static final String LATITUED = "latitude";
	
	public QiyeListRequest(Context context) {
		super(context, 0);
	}

	@Override
	protected String onGetUrl() {

		// KEY is declared but not placed in this URL; page is read under the literal page key. No
		// value is encoded, so a null one appears as the text null.
		return String.format("http://api.backend.example/api/company/list-v2?user_token=%s&city_id=%s&longitude=%s&latitude=%s&kind_id=%s&page=%s&limit=10",
				getParams().get(USER_TOKEN),
				getParams().get(CITY_ID),
				getParams().get(LONGITUDE),
				getParams().get(LATITUED),
				getParams().get(KIND_ID),
				getParams().get("page"));
	}

}
