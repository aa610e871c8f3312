/*
 * Builds a paged quality-company list URL, ten per page, from the stored longitude, latitude and
 * page, passing 0 to BaseRequest.
 */
package com.calnenix.android.storesecretary.qiye.request;

import android.content.Context;

import com.calnenix.android.storesecretary.base.BaseRequest;
import com.calnenix.android.storesecretary.qiye.model.QiyeListResponse;

import java.io.Serializable;

public class QiyeHomeListRequest extends BaseRequest<QiyeListResponse> implements Serializable{

	public static final String LONGITUDE = "longitude";
	public static final String LATITUED = "latitude";

	public QiyeHomeListRequest(Context context) {
		super(context, 0);
	}

	@Override
	protected String onGetUrl() {
		// Values go in unencoded, and LATITUED supplies the latitude query value; a missing one
		// formats as the text null.
		return String.format("http://api.backend.example/api/index/quality-company-list?longitude=%s&latitude=%s&page=%s&limit=10",
				getParams().get(LONGITUDE),
				getParams().get(LATITUED),
				getParams().get("page"));
	}

}
