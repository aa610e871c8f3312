/*
 * Builds a keyword company search URL on the list-v2 endpoint, with the position, passing 0 to
 * BaseRequest and parsing the reply as QiyeListResponse.
 */
package com.calnenix.android.storesecretary.qiye.request;

import android.content.Context;
import android.net.Uri;

import com.calnenix.android.storesecretary.base.BaseRequest;
import com.calnenix.android.storesecretary.qiye.model.QiyeListResponse;

import java.io.Serializable;

public class QiyeSearchRequest extends BaseRequest<QiyeListResponse> implements Serializable{

	private static final long serialVersionUID = -6014747240541456147L;
	public static final String KEY = "key";
	public static final String LONGITUDE = "longitude";
	public static final String LATITUED = "latitude";
	public QiyeSearchRequest(Context context) {
		super(context, 0);
	}

	@Override
	protected String onGetUrl() {

		// This is the same endpoint as QiyeListRequest, but it sends an encoded key and asks for
		// 18 items per page instead of 10.
		return String.format("http://api.backend.example/api/company/list-v2?key=%s&page=%s&limit=18&longitude=%s&latitude=%s",
				Uri.encode(String.valueOf(getParams().get(KEY))),
				getParams().get("page"),
				getParams().get(LONGITUDE),
				getParams().get(LATITUED));
	}

}
